/*
 * Exposes one static coroutine scope for the whole process, created when the class loads and never
 * cancelled by this code.
 */
package app;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The process-wide scope: the config and server-list fetch (App) and the CommonService loops run
 * in it. It lives on the main thread (the network work switches to IO itself), and its
 * SupervisorJob keeps one failed child from cancelling the others.
 */
public final class AppScopes {
    public static final CoroutineScope appScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));

    /**
     * Private so the class is only a holder for the scope.
     */
    private AppScopes() {
    }
}
