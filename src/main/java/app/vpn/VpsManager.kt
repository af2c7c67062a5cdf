/*
 * Loads the VPN server list, using a cached response when one is found and otherwise fetching from
 * VpsApi, pinging every server and keeping one server per city. Both paths store cert_ver and
 * cert_url in the injected SharedPreferences and publish the list to the shared
 * ServerListActivity.servers. The network path logs a Vps_request analytics event with its
 * outcome. It returns null when status is not 1 or when anything throws.
 */
package app.vpn

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.core.content.edit
import androidx.core.os.bundleOf
import app.device.buildDeviceInfo
import app.globalconfig.GlobalConfig
import app.network.api.VpsApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.jallavan.master.network.model.VpsModel
import com.jallavan.master.vpn.ServerListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import java.util.regex.Matcher
import java.util.regex.Pattern

object VpsManager: KoinComponent {

    suspend fun getVps(): VpsModel.Response? {
        // A non-null cache result skips the network entirely, so cached servers keep their stored
        // ping values and order.
        val cached = withContext(Dispatchers.IO) { (GetVpsFromCacheCoroutine(null) as suspend CoroutineScope.() -> VpsModel.Response?)(this) }
        return if (cached != null) {
            val prefs: SharedPreferences = get()
            prefs.edit {
                putInt("cert_ver", cached.cert_ver);
                putString("cert_url", cached.cert_url);
            }
            ServerListActivity.servers = cached.servers
            Timber.d("vps use cache")
            cached
        } else {
            val vps = getVpsFromNet()
            Timber.d("vps use net")
            vps
        }
    }

    /**
     * Any exception, including one thrown while saving to cache, is caught here and turns the
     * whole result into null.
     */
    suspend fun getVpsFromNet(): VpsModel.Response? = withContext(Dispatchers.IO) {
        try {
            val vpsApi = get<VpsApi>()
            val response = vpsApi.fetchVps(buildDeviceInfo(get<Context>()))
            if (response.status == 1) {
                FirebaseAnalytics.getInstance(get<Context>()).logEvent("Vps_request", bundleOf("status" to "success"))
            } else {
                FirebaseAnalytics.getInstance(get<Context>()).logEvent("Vps_request", bundleOf("status" to "status!=1"))
                return@withContext null;
            }
            // Ping every server in parallel; 1000 ms stands for an unreachable host
            val pingJobs = response.servers.map() {
                async {
                    var pingTime: Float =1000f
                    // The command sends one packet and waits up to two seconds for a reply. Hosts
                    // failing isHostName are never pinged and keep 1000.
                    val ping = if (isHostName(it.host)) runCommand("ping -c 1 -i 0.2 -W 2 " + it.host) else null
                    if (!TextUtils.isEmpty(ping)) {
                        // For output containing "time=23.4 ms" the group is "23.4", giving 23.4.
                        // Only the first match is read.
                        val pattern: Pattern = Pattern.compile("time\\s*=\\s*([\\d\\.]+)\\s*ms")
                        val matcher: Matcher = pattern.matcher(ping)
                        if (matcher.find()) {
                            val pingText: String = matcher.group(1)
                            pingTime = pingText.toFloat()
                        }
                    }
                    it.ping = pingTime;
                    return@async it
                }
            }
            // All jobs start before any is awaited, so pings run concurrently. sortedBy is stable,
            // so servers with equal ping, such as several at 1000, keep API order.
            val sortedServers = pingJobs.map { it.await() }.sortedBy { it.ping }
            // One server per city, servers in the configured country first
            val serverByCity = LinkedHashMap<String, VpsModel.Server>()
            for (server in sortedServers) {
                // Since the list is sorted, each priority-country city gets its fastest server
                // first, and the second loop adds the fastest server of every remaining city.
                // Example: A (priority, 50 ms) and B (other, 20 ms) give the order A then B,
                // because LinkedHashMap keeps insertion order.
                if (server.country == GlobalConfig.priorityCountry) {
                    if (!serverByCity.containsKey(server.city)) {
                        serverByCity.put(server.city, server)
                    }
                }
            }
            for (server in sortedServers) {
                if (!serverByCity.containsKey(server.city)) {
                    serverByCity.put(server.city, server)
                }
            }
                response.servers = serverByCity.values.toList()
                if (response.servers.isNotEmpty()) {
                    // Marks the fastest priority-country server, or the fastest overall when no
                    // server is in that country.
                    response.servers[0].selected = true
                }

            val prefs: SharedPreferences = get()
            prefs.edit {
                putInt("cert_ver", response.cert_ver);
                putString("cert_url", response.cert_url);
            }
            ServerListActivity.servers = response.servers
            withContext(Dispatchers.IO) {
                (SaveVpsInCacheCoroutine(response, null) as suspend CoroutineScope.() -> Unit)(this)
            }
            response
        } catch (e: Exception) {
            Timber.e(e)
            FirebaseAnalytics.getInstance(get<Context>()).logEvent("Vps_request", bundleOf("status" to e.message))
            return@withContext null
        }
    }

    /**
     * Exposes the flag as a plain static field to Java callers. Nothing here reads or writes it.
     */
    @JvmField
    var vpnConnected = false

    /**
     * The first character may not be a dot or hyphen, and spaces are not allowed. A matching host
     * therefore stays one argument when exec splits the command on whitespace.
     */
    private val hostNamePattern: Pattern = Pattern.compile("[A-Za-z0-9:][A-Za-z0-9.:-]*")

    private fun isHostName(host: String?): Boolean {
        return host != null && hostNamePattern.matcher(host).matches()
    }

    /**
     * Runs the command and returns its standard output, or null when it cannot be run.
     */
    private fun runCommand(cmd: String): String? = try {
        val process = Runtime.getRuntime().exec(cmd)
        val output = process.inputStream.bufferedReader().use { it.readText() }
        // The output is fully read before waitFor, so the process cannot stall on a full pipe. The
        // exit status is ignored.
        process.waitFor()
        output
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}
