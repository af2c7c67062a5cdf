/*
 * Coroutine exception handler that logs any uncaught failure with Timber at error level;
 * CleanJunkClickListener installs it when launching the cleaning coroutine.
 */
package app.clean;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

public final class CleanExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override public void handleException(CoroutineContext context, Throwable exception) {
        Timber.e(exception);
    }

    public CleanExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
