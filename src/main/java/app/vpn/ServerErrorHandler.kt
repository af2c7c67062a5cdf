/*
 * Handles uncaught exceptions from ServerViewModel's coroutines: it logs the throwable and sets
 * loading back to false, so the loading state does not stay on after a failure.
 */
package app.vpn

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class ServerErrorHandler(private val viewModel: ServerViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
        viewModel.loading.value = false
    }
}
