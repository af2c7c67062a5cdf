/*
 * Loads the server list and exposes it, with a loading flag, as LiveData. fetchServers sets
 * loading, runs VpsManager.getVps on the IO dispatcher, then clears loading and publishes the
 * list. Failures go to ServerErrorHandler, which also clears loading.
 */
package app.vpn

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallavan.master.network.model.VpsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerViewModel : ViewModel() {

    val servers = MutableLiveData<List<VpsModel.Server>>()
    val loading = MutableLiveData<Boolean>()

    fun fetchServers() {

        viewModelScope.launch(ServerErrorHandler(this@ServerViewModel)) {

            loading.value = true

            val response = withContext(Dispatchers.IO) {
                VpsManager.getVps()
            }

            loading.value = false

            // A null response keeps the previously published list.
            response?.let { res ->
                servers.value = res.servers
            }
        }
    }
}
