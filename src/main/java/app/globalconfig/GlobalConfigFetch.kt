/*
 * The config is fetched on the IO dispatcher, and a fresh response is saved to the cache before it
 * is returned. On failure the error is logged and the cached copy is used instead. The result is
 * applied on the caller's dispatcher. Koin must already be started, because GlobalContext.get
 * throws before that.
 */
package app.globalconfig

import android.content.Context
import ads.manager.AdManager
import app.device.buildDeviceInfo
import app.network.api.VpsApi
import com.jallavan.master.network.model.ConfigModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * The one config fetch, run at start and by the refresh timer: the server's config is cached and
 * applied; when the call fails, the cached config (if any) is applied instead.
 */
suspend fun GlobalConfigFetch() {
    val koin = GlobalContext.get()
    val config: ConfigModel.Response? = withContext(Dispatchers.IO) {
        try {
            val response = koin.get<VpsApi>().fetchConfig(buildDeviceInfo(koin.get<Context>()))
            (SaveConfigInCacheCoroutine(response, null) as suspend CoroutineScope.() -> Unit)(this)
            response
        } catch (e: Exception) {
            Timber.e(e)
            (GetConfigFromCacheCoroutine(null) as suspend CoroutineScope.() -> ConfigModel.Response?)(this)
        }
    }
    // Null means both the call and the cache failed, and the current ad sources then stay as they
    // are.
    if (config != null) {
        // applyConfig appends ad sources, so the previous config's sources go first.
        AdManager.startAdSources.clear()
        AdManager.finishAdSources.clear()
        AdManager.recommendAdSources.clear()
        AdManager.applyConfig(config)
    }
}
