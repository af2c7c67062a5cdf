/*
 * Keeps the VPN screen's state across configuration changes. refresh's coroutine runs in
 * viewModelScope and is cancelled when the model is cleared. onCleared also unbinds the helper.
 */
package com.jallavan.master.vpn

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vpn.FastestServerCoroutine
import app.vpn.VpnErrorHandler
import com.jallavan.master.network.model.VpsModel
import com.module.vpncore.VpnHelper
import com.module.vpncore.api.VpnConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * As a KoinComponent it can call get() in its property initialisers.
 */
class VpnViewModel : ViewModel(), KoinComponent {

    // The server the screen shows and connects to.
    val serverLiveData = MutableLiveData<VpsModel.Server>()

    // Follows the SDK's connection state while observed (source added by VpnViewModelSetup).
    val stateLiveData = MediatorLiveData<VpnConnection.State>()

    // Built on the application context, so the view model holds no activity. It binds the status
    // service on first use.
    @Suppress("DEPRECATION")
    val vpnHelper = VpnHelper(get<Context>())

    fun stopVpn() {
        vpnHelper.disconnect()
    }

    // Shows the fastest server again.
    fun refresh() {
        // VpnErrorHandler goes into the coroutine's context, where it is given the
        // CoroutineExceptionHandler key.
        viewModelScope.launch(VpnErrorHandler(CoroutineExceptionHandler)) {
            FastestServerCoroutine(this@VpnViewModel)()
        }
    }

    override fun onCleared() {
        // The service is only bound once the helper has been used.
        if (vpnHelper.statusBinder != null) {
            vpnHelper.unbindVpn()
        }
    }

    /**
     * regionLimited lives in the companion, so it outlasts any one view model and is shared by all
     * of them.
     */
    companion object {
        // True when the location check finds the user in China: the connect button then shows
        // ExitDialog instead of connecting.
        var regionLimited = false
    }
}
