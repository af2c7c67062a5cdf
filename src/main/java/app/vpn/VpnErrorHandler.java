package app.vpn;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Passes every uncaught coroutine throwable to u.a.a.d_5.b and does not rethrow it.
 */
public final class VpnErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        u.a.a.d_5.b(throwable);
    }

    public VpnErrorHandler(CoroutineContext.Key<?> key) {
        super(key);
    }
}
