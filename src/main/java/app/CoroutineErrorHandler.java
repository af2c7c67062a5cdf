/*
 * A coroutine context element that coroutines look up as their exception handler; logging is the
 * whole of its handling.
 */
package app;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import timber.log.Timber;

/**
 * Passes every uncaught throwable of the app-scope coroutines to Timber.e and does not rethrow it.
 */
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        Timber.e(throwable);
    }

    /**
     * Callers pass the key to register under; only CoroutineExceptionHandler.Key makes coroutines
     * find it.
     */
    public CoroutineErrorHandler(CoroutineContext.Key<?> key) {
        super(key);
    }
}
