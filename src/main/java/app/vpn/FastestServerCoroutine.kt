/*
 * Sets the view model's server to the first one VpsManager.getVps returns; a null response or an
 * empty list leaves it unchanged.
 */
package app.vpn

import com.jallavan.master.network.model.VpsModel
import com.jallavan.master.vpn.VpnViewModel

internal class FastestServerCoroutine(private val viewModel: VpnViewModel) {

    suspend operator fun invoke() {
        val response: VpsModel.Response? = VpsManager.getVps()
        response?.let { it.servers.firstOrNull()?.let { server -> viewModel.serverLiveData.value = server } }
    }
}
