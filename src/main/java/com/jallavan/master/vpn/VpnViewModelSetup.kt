/*
 * Both coroutines run in the view model's scope, whose supervisor job keeps one failure from
 * cancelling the other. The state wiring happens at once, without waiting for them.
 */
package com.jallavan.master.vpn

import androidx.lifecycle.viewModelScope
import app.vpn.CredentialCoroutine
import app.vpn.IpCoroutine
import app.vpn.VpnErrorHandler
import com.module.vpncore.VpnStatusManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object VpnViewModelSetup {

    /**
     * Runs the location check, loads the credential into the active profile and makes
     * stateLiveData follow the SDK's connection state. Failures are only logged. Safe to call
     * again when the activity is re-created.
     */
    fun setUp(viewModel: VpnViewModel) {
        viewModel.viewModelScope.launch(VpnErrorHandler(CoroutineExceptionHandler)) {
            IpCoroutine(viewModel)()
        }
        // Reads the asset or the cached credential and parses it, so it runs off the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO + VpnErrorHandler(CoroutineExceptionHandler)) {
            CredentialCoroutine(viewModel)()
        }

        val sdkState = VpnStatusManager.Holder.INSTANCE.stateData
        // Removing the source first matters: adding the same source again with a new observer
        // lambda makes addSource throw IllegalArgumentException.
        viewModel.stateLiveData.removeSource(sdkState)
        // The mediator forwards only while observed, so the state stops following when the screen
        // is not active.
        viewModel.stateLiveData.addSource(sdkState) { viewModel.stateLiveData.value = it }
    }
}
