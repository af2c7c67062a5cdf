/*
 * Launches GlobalConfigFetch and VpsManager.getVps as two concurrent coroutines in the receiver
 * scope.
 */
package app

import app.globalconfig.GlobalConfigFetch
import app.vpn.VpsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.getAllConfig() {
    launch {
        GlobalConfigFetch()
    }
    launch {
        VpsManager.getVps()
    }
}
