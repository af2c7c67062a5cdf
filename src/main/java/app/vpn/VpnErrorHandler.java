package app.vpn;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Passes every uncaught coroutine throwable to Timber.e and does not rethrow it.
 */
public final class VpnErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        timber.log.Timber.e(throwable);
    }

    public VpnErrorHandler(CoroutineContext.Key<?> key) {
        super(key);
    }
}
