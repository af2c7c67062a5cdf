package app

import app.globalconfig.GlobalConfig
import app.vpn.VpsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both fetches run concurrently, and this returns without waiting for either.
 */
fun CoroutineScope.getAllConfig() {
    launch {
        GlobalConfig.fetchConfig()
    }
    launch {
        VpsManager.getVps()
    }
}
