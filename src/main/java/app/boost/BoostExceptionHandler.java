package app.boost;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import util.log.Logger;

/**
 * Coroutine exception handler that only logs; nothing is rethrown, so the failed coroutine ends
 * quietly.
 */
public final class BoostExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override public void handleException(CoroutineContext context, Throwable exception) {
        Logger.error(exception);
    }

    public BoostExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
