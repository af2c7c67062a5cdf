/*
 * Coroutine exception handler that logs each uncaught throwable through Timber.e and swallows it.
 * It registers under whatever context key the constructor receives.
 */
package app.vpn;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class VpsErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        timber.log.Timber.e(throwable);
    }

    public VpsErrorHandler(CoroutineContext.Key<?> key) {
        super(key);
    }
}
