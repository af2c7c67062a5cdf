/*
 * Coroutine exception handler that logs any uncaught coroutine failure through Timber at error
 * level; it is installed in a coroutine context under the key given to the constructor.
 */
package app.boost;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

public final class BoostErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override public void handleException(CoroutineContext context, Throwable exception) {
            Timber.e(exception);
        }

    public BoostErrorHandler(CoroutineContext.Key key) {
        super(key);
    }
}
