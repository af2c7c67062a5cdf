/*
 * Tests the global config fetch against a local BackendServer: the app's start-up fetch, a
 * repeated fetch and the fallback to the cache. The companion's useBackend, deadUrl and waitFor
 * are also used by VpsManagerTest; useBackend swaps the VpsApi in Koin, so each test stops Koin
 * afterwards.
 */
package app.globalconfig

import ads.manager.AdManager
import android.os.Looper
import app.cpu.CacheStore
import app.network.api.VpsApi
import backend.BackendServer
import com.jallavan.master.network.model.ConfigModel
import kotlinx.coroutines.runBlocking
import retrofit2.converter.gson.GsonConverterFactory
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.net.BindException

/** The config comes from the backend stand-in, is cached, applied, and the cache serves when the call fails. */
@RunWith(RobolectricTestRunner::class)
class GlobalConfigFetchTest {
    companion object {
        /**
         * Null when the port was already bound; then only that other server answers.
         */
        private var backend: BackendServer? = null

        // Started before App.onCreate, whose start-up fetch goes to the app's backend_base_url.
        @JvmStatic @BeforeClass fun startBackend() {
            // Another test run may already serve the same files on this port.
            backend = try { BackendServer.start(BackendServer.DEFAULT_PORT) } catch (e: BindException) { null }
        }

        @JvmStatic @AfterClass fun stopBackend() { backend?.stop() }

        /** Points the app's VpsApi at [url] (a stopped server refuses every call). */
        fun useBackend(url: String) = loadKoinModules(module(override = true) {
            single<VpsApi> {
                Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory(get())).build().create(VpsApi::class.java)
            }
        })

        /**
         * Starts on any free port (0), stops at once and keeps the URL, so calls to it find no
         * server.
         */
        fun deadUrl(): String = BackendServer.start(0).run { stop(); baseUrl() }

        fun waitFor(condition: () -> Boolean) {
            // 30_000_000_000 ns is 30 s; nanoTime does not jump with the wall clock; check throws
            // IllegalStateException on time-out.
            val end = System.nanoTime() + 30_000_000_000
            while (!condition()) {
                check(System.nanoTime() < end) { "timed out" }
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Null until a config has been cached under global in the global_config store.
     */
    private fun cached() = CacheStore.get(app, "global_config").getObject("global") as ConfigModel.Response?

    @After fun tearDown() { GlobalContext.stop() }

    @Test fun appStartFetchesCachesAndAppliesTheConfig() {
        AdManager.startAdSources.clear()
        // Cleared and set to values the config replaces, so the wait and asserts can only pass
        // once the start-up fetch has been applied.
        GlobalConfig.pullIntervalMinutes = 180
        waitFor { cached() != null && AdManager.startAdSources.isNotEmpty() }
        assertEquals(30, GlobalConfig.pullIntervalMinutes) // pullInterval
        assertEquals("A new version is available.", GlobalConfig.forceTextContent)
        // Sources arrive sorted by weight, heaviest first.
        assertEquals(listOf(30, 20, 10), AdManager.startAdSources.map { it.weight })
        assertEquals("ca-app-pub-3940256099942544/6300978111", AdManager.homeAdPlaceId)
    }

    @Test fun fetchingTwiceDoesNotDoubleTheAdSources() {
        // Applying replaces the source lists, so two fetches leave the same 3, 2 and 2 entries.
        runBlocking { GlobalConfigFetch(); GlobalConfigFetch() }
        assertEquals(3, AdManager.startAdSources.size)
        assertEquals(2, AdManager.finishAdSources.size)
        assertEquals(2, AdManager.recommendAdSources.size)
    }

    @Test fun whenTheServerFailsTheCachedConfigIsApplied() {
        // The default port serves the same files whether this class or another run started the
        // server.
        val live = backend?.baseUrl() ?: "http://127.0.0.1:${BackendServer.DEFAULT_PORT}/"
        useBackend(deadUrl())
        GlobalConfig.forceTextContent = ""
        // The cache starts empty here, so with the server down there is nothing to fall back to.
        runBlocking { GlobalConfigFetch() } // no server, no cache: nothing applied
        assertNull(cached())
        assertEquals("", GlobalConfig.forceTextContent)

        // A live fetch fills the cache, which the next failed fetch applies.
        useBackend(live)
        runBlocking { GlobalConfigFetch() }
        useBackend(deadUrl())
        GlobalConfig.forceTextContent = ""
        AdManager.startAdSources.clear()
        runBlocking { GlobalConfigFetch() }
        assertEquals("A new version is available.", GlobalConfig.forceTextContent)
        assertEquals(3, AdManager.startAdSources.size)
    }
}
