package app.vpn

import android.content.Context
import app.network.api.VpsApi
import com.google.gson.JsonObject
import com.jallavan.master.vpn.VpnViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import timber.log.Timber

internal class IpCoroutine(private val viewModel: VpnViewModel) {
    suspend operator fun invoke() {
        // The lookup runs on IO; exceptions from getLocation propagate to the caller.
        withContext(Dispatchers.IO) {
            val vpsApi = viewModel.get<VpsApi>()
            val context = viewModel.get<Context>()

            val requestParams = JsonObject()
            requestParams.addProperty("pkg", context.packageName)

            with(vpsApi.getLocation(requestParams)) {

                // Flag the limit when the current location is in China.
                if (country_short == "CN") {
                    // This only sets the flag; a non-CN result leaves regionLimited as it was.
                    VpnViewModel.regionLimited = true
                    Timber.d("Limit China")
                }
            }
        }
    }
}
