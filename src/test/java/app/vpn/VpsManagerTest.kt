/*
 * Tests VpsManager's server list: a test may write its own vps.json to a temp directory and serve
 * it from a BackendServer on a free port, reached through useBackend. The checks cover the order
 * and filtering of servers, their pings, which one is selected, the cert_url and cert_ver prefs,
 * the cache under vps in vps_config, and getVps falling back to that cache. tearDown restores the
 * priority country and stops Koin.
 */
package app.vpn

import android.content.Context
import app.cpu.CacheStore
import app.globalconfig.GlobalConfig
import app.globalconfig.GlobalConfigFetchTest.Companion.deadUrl
import app.globalconfig.GlobalConfigFetchTest.Companion.useBackend
import app.globalconfig.GlobalConfigFetchTest.Companion.waitFor
import backend.BackendServer
import com.jallavan.master.network.model.VpsModel
import com.jallavan.master.vpn.ServerListActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.BindException
import java.nio.file.Files

/** The VPN server list from the backend stand-in, pinged, sorted, filtered and cached. */
@RunWith(RobolectricTestRunner::class)
class VpsManagerTest {
    companion object {
        /**
         * Null when the default port is taken by another run.
         */
        private var backend: BackendServer? = null

        @JvmStatic @BeforeClass fun startBackend() {
            backend = try { BackendServer.start(BackendServer.DEFAULT_PORT) } catch (e: BindException) { null }
        }

        @JvmStatic @AfterClass fun stopBackend() { backend?.stop() }

        /**
         * A null host is written as JSON null, not as a string; alisa_name repeats the city.
         */
        private fun server(host: String?, country: String, city: String) =
            """{"host": ${host?.let { "\"$it\"" }}, "country": "$country", "city": "$city", "oports": "udp:1194", "alisa_name": "$city"}"""
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The prefs file named after the package, where cert_url and cert_ver are written.
     */
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    private val dataDir = Files.createTempDirectory("vps")

    private fun cached() = CacheStore.get(app, "vps_config").getObject("vps") as VpsModel.Response?

    /** A stand-in on a free port serving this test's own server list. */
    private fun serve(status: Int, vararg servers: String): BackendServer {
        // ${'$'} is a Kotlin escape, so the file holds ${base}credential; the test later expects
        // the server's own base URL in place of ${base}.
        Files.write(dataDir.resolve("vps.json"), """{"status": $status, "cert_ver": 7, "cert_url": "${'$'}{base}credential",
            "servers": [${servers.joinToString()}]}""".toByteArray())
        // Port 0 picks a free port, leaving the default server alone.
        return BackendServer.start(0, dataDir).also { useBackend(it.baseUrl()) }
    }

    @After fun tearDown() {
        GlobalConfig.priorityCountry = "US"
        GlobalContext.stop()
    }

    @Test fun appStartFetchesPingsAndCachesTheServerList() {
        // Uses the list the app fetched at start from the default server, whose data has cert_ver
        // 2.
        waitFor { cached() != null }
        val servers = cached()!!.servers
        assertEquals(servers, ServerListActivity.servers)
        assertEquals("http://127.0.0.1:${BackendServer.DEFAULT_PORT}/credential", prefs.getString("cert_url", null))
        assertEquals(2, prefs.getInt("cert_ver", 0))
        // six servers, two in New York: one per city, the priority country (US) first
        assertEquals(5, servers.map { it.city }.toSet().size)
        assertEquals(setOf("New York", "Los Angeles"), servers.take(2).map { it.city }.toSet())
        // A ping under 1000 means the host answered; 1000 marks servers that were not pinged.
        assertTrue(servers.all { it.ping!! < 1000f })
        assertEquals(listOf(true, false, false, false, false), servers.map { it.selected })
    }

    @Test fun serversAreSortedByPingOnePerCityPriorityCountryFirstAndCached() {
        GlobalConfig.priorityCountry = "FR"
        // Five entries: an unresolvable London, Berlin with an empty host, Paris with none, and
        // reachable London and Lyon.
        val ownBackend = serve(1, server("no such host", "GB", "London"), server("", "DE", "Berlin"),
            server(null, "FR", "Paris"), server("127.0.0.1", "GB", "London"), server("127.0.0.1", "FR", "Lyon"))
        val response = runBlocking { VpsManager.getVpsFromNet() }!!
        // FR comes first, Lyon ahead of the unpinged Paris; the reachable London replaces the
        // unresolvable one; the unpinged Berlin comes last.
        assertEquals(listOf("Lyon", "Paris", "London", "Berlin"), response.servers.map { it.city })
        assertEquals(listOf("127.0.0.1", null, "127.0.0.1", ""), response.servers.map { it.host })
        assertTrue(response.servers[0].ping!! < 1000f)
        assertEquals(listOf(1000f, 1000f), listOf(response.servers[1].ping, response.servers[3].ping)) // not pinged
        assertEquals(listOf(true, false, false, false), response.servers.map { it.selected })
        assertEquals(ownBackend.baseUrl() + "credential", prefs.getString("cert_url", null))
        assertEquals(response, cached())

        // with the server gone and the prefs lost, getVps serves the cache
        ownBackend.stop()
        prefs.edit().clear().commit()
        ServerListActivity.servers = emptyList()
        assertEquals(response, runBlocking { VpsManager.getVps() })
        assertEquals(response.servers, ServerListActivity.servers)
        assertEquals(7, prefs.getInt("cert_ver", 0))
    }

    @Test fun aStatusOtherThanOneOrAFailedCallGivesNoList() {
        // A status of 0 is rejected even from a reachable server, and a refused call is rejected
        // too; neither writes cache or prefs.
        val ownBackend = serve(0, server("127.0.0.1", "US", "Dallas"))
        assertNull(runBlocking { VpsManager.getVpsFromNet() })
        ownBackend.stop()
        useBackend(deadUrl())
        assertNull(runBlocking { VpsManager.getVpsFromNet() })
        assertNull(cached())
        assertNull(prefs.getString("cert_url", null))
    }
}
