package app.vpn

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import u.a.a.d_5

class ServerErrorHandler(private val viewModel: ServerViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Logs the failure and resets loading so it never stays true after an error.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        d_5.b(exception)
        viewModel.loading.value = false
    }
}
