/*
 * Robolectric tests that take the VPN screen from choosing a server to a live OpenVPN connection
 * and check the state flow, the screen text, the notification and the result screen. A local HTTP
 * backend runs once for the class. setUp resets the shared VPN SDK state and profile, starts
 * recording every state through a LiveData observer, and waits for the app's start fetch before
 * filling the server list. Each test opens screens through start(), which records their
 * controllers. It then plays the user and the system by hand: the server list result, the consent
 * result, and the start commands handed to the bound services. It polls with waitFor, which keeps
 * advancing the main looper. tearDown destroys every recorded screen, newest first, so the bound
 * services stop before the next test.
 */
package com.jallavan.master.vpn

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import app.AppScopes
import app.dialog.ExitDialog
import app.dialog.ServerDialog
import app.globalconfig.GlobalConfigFetchTest.Companion.useBackend
import app.vpn.VpsManager
import backend.BackendServer
import com.jallavan.master.R
import com.jallavan.master.home.function.FunctionType
import com.jallavan.master.network.model.VpsModel
import com.jallavan.master.result.ResultActivity
import com.module.openvpn.core.LogItem
import com.module.openvpn.core.OpenVPNService
import com.module.openvpn.core.OpenVPNThread
import com.module.openvpn.core.VpnStatus
import com.module.vpncore.VpnStatusManager
import com.module.vpncore.VpnStatusService
import com.module.vpncore.api.VpnConnection.State
import com.module.vpncore.impl.openvpn.OpenVpnConnection
import com.module.vpncore.impl.openvpn.ProfileData
import com.module.vpncore.provider.VpnSdkProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import java.net.BindException
import java.nio.file.Files
import java.time.Duration

/** The VPN screen picks a server and connects through the app's OpenVPN path to the native stand-in. */
@RunWith(RobolectricTestRunner::class)
class VpnActivityTest {
    companion object {
        /**
         * Null when the port was already taken at class start; stopBackend then has nothing to
         * stop and leaves the other run's server up.
         */
        private var backend: BackendServer? = null

        @JvmStatic @BeforeClass fun startBackend() {
            // Another test run may already serve the same files on this port.
            backend = try { BackendServer.start(BackendServer.DEFAULT_PORT) } catch (e: BindException) { null }
        }

        @JvmStatic @AfterClass fun stopBackend() { backend?.stop() }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A process-wide singleton shared by all tests, which is why setUp puts its state back to
     * NOT_CONNECTED first.
     */
    private val sdk = VpnStatusManager.Holder.INSTANCE
    private val started = ArrayList<ActivityController<*>>()
    /**
     * Controllers a test has already paused and stopped itself; tearDown only destroys these
     * instead of pausing them a second time.
     */
    private val left = ArrayList<ActivityController<*>>()
    /**
     * The first entry is the NOT_CONNECTED that observeForever replays when added; tests compare
     * states.distinct(), so repeats of one state are hidden and only the order of first
     * appearances counts.
     */
    private val states = ArrayList<State>()
    private val recordState = androidx.lifecycle.Observer<State> { states += it }

    @Before fun setUp() {
        // bindService creates and binds the real service, as the system does
        System.setProperty("robolectric.bindRealServices", "true")
        // the manifest's provider sets up the VPN SDK, which Robolectric does not do on its own
        Robolectric.setupContentProvider(VpnSdkProvider::class.java, "com.jallavan.master.vpnsdk")
        // Reset before the observer is added, so the recorded list starts from NOT_CONNECTED
        // rather than the last test's final state.
        sdk.setState(State.NOT_CONNECTED)
        // Cleared so that openVpn waits for a fresh credential instead of passing on the previous
        // test's profile.
        ProfileData.Holder.data.profile = null
        idle()
        sdk.stateData.observeForever(recordState)
        // the App start fetch ends before the screen opens, so it can't reorder the list mid-test
        waitFor("start fetch") { AppScopes.appScope.coroutineContext[Job]!!.children.none { it.isActive } }
        // what the App start fetch does before the VPN screen opens: server list, cert_ver, cert_url
        runBlocking { VpsManager.getVps() }
    }

    @After fun tearDown() {
        // leaving the screens unbinds the services, which stops a running OpenVPN process
        try {
            // Newest screens (server list, a reopened VPN screen) go first; a controller in left
            // is already stopped, so it is only destroyed.
            for (c in started.asReversed()) (if (c in left) c else c.pause().stop()).destroy()
            idle()
        } finally {
            // The finally block runs even when destroying a screen throws, so the observer, the
            // system property and the static flag don't carry into the next test.
            sdk.stateData.removeObserver(recordState)
            System.clearProperty("robolectric.bindRealServices")
            // A static flag the China test turns on through its location check; without this
            // reset, later tests would start with it on.
            VpnViewModel.regionLimited = false
            // Stops the Koin global context so the next test's application starts with none.
            GlobalContext.stop()
        }
    }

    private fun idle(ms: Long = 0) {
        // The short real sleep gives background threads time to post their work before the looper
        // runs.
        Thread.sleep(10)
        // Advances the paused main looper's clock by ms and runs every task due by then; with ms
        // 0, only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // A wall-clock limit of 20 seconds; each round moves the looper 50 ms for about 10 ms of
        // real sleep, so looper time runs several times faster than real time.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what: ${sdk.state} $states", System.currentTimeMillis() < end)
            idle(50)
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible; recording the
     * controller is what lets tearDown close it.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { started += it }.get()

    /** Home's VPN row intent; the screen is ready once the credential is in the profile. */
    private fun openVpn(intent: Intent = Intent(app, VpnActivity::class.java)) =
        start(VpnActivity::class.java, intent).also { waitFor("credential") { ProfileData.Holder.data.profile != null } }

    private fun name(s: VpsModel.Server) = "${s.country}-${s.city}"

    /** The server list picks row [index]: tap, confirm in the dialog, and the result goes back. */
    private fun pickServer(vpn: VpnActivity, index: Int, whileClosing: () -> Unit = {}) {
        // The tap only asks for ServerListActivity for a result; Robolectric doesn't launch it, so
        // the test builds it from the captured intent.
        vpn.binding.btnServer.performClick()
        val request = shadowOf(vpn).nextStartedActivityForResult
        val list = start(ServerListActivity::class.java, request.intent)
        idle(100)
        list.binding.serverList.getChildAt(index).performClick()
        (ShadowDialog.getLatestDialog() as ServerDialog).findViewById<View>(R.id.confirm).performClick()
        // Runs after the choice is confirmed and before the VPN screen gets the result, so a
        // caller can check what happens in between.
        whileClosing()
        idle(600)
        assertTrue(list.isFinishing)
        // Hands the list's result code and data to the VPN screen, as the system would when the
        // list closes.
        shadowOf(vpn).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
    }

    /** The system's consent screen: the user agrees, after which VpnService.prepare asks for nothing. */
    private fun agreeToConsent(vpn: VpnActivity) {
        val consent = shadowOf(vpn).nextStartedActivityForResult
        // Set before the result arrives, so later VpnService.prepare calls return null, meaning
        // consent is already given.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(vpn).receiveResult(consent.intent, Activity.RESULT_OK, null)
    }

    private fun statusService(vpn: VpnActivity): VpnStatusService {
        // The binder exists only once the bind to the status service completes on the looper, so
        // it is polled.
        waitFor("status service") { vpn.viewModel.vpnHelper.statusBinder != null }
        return vpn.viewModel.vpnHelper.statusBinder.service
    }

    private fun openVpnService(vpn: VpnActivity) = (statusService(vpn).vpnConnection as OpenVpnConnection).service

    /** Starts the services the app asked for on their running (bound) instances, as the system does. */
    private fun deliverStartedServices(vpn: VpnActivity) {
        val status = statusService(vpn)
        waitFor("OpenVPN service bound") { openVpnService(vpn) != null }
        // Robolectric lists the bindService intents among the started ones: those only bind
        val binds = listOf(Intent(app, VpnStatusService::class.java),
            Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE))
        // Drains the queue of started-service intents; each is taken once, so a later call sees
        // only newer starts.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // filterEquals ignores extras, so a started intent counts as a bind when its action
            // and component match one of these.
            if (binds.any { it.filterEquals(intent) }) continue
            when (intent.component?.className) {
                // Flags 0 and start id 1 go straight to the bound instance, the way the system
                // delivers a start to a running service; intents for other components are dropped.
                VpnStatusService::class.java.name -> status.onStartCommand(intent, 0, 1)
                OpenVPNService::class.java.name -> openVpnService(vpn).onStartCommand(intent, 0, 1)
            }
        }
    }

    private fun notification(): Notification =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(876)

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    private fun connect(vpn: VpnActivity) {
        deliverStartedServices(vpn)
        waitFor("connected") { sdk.state == State.CONNECTED }
        // One more looper pass lets the screen apply the new state to its views before tests read
        // them.
        idle()
    }

    /**
     * An entry without a message counts as empty text and never matches; tests note the size
     * before connecting and drop that many entries to see only new attempts.
     */
    private fun remotes(): List<String> = VpnStatus.getLogBuffer().map { it.message ?: "" }
        .filter { it.startsWith("Attempting to establish connection with") }

    @Test fun picksAServerConnectsThroughOpenVpnAndOpensTheResult() {
        // with no list yet, the screen fetches it (from the cache) and shows the fastest server
        ServerListActivity.servers = emptyList()
        val vpn = openVpn()
        waitFor("fastest server") { vpn.binding.serverName.text.isNotEmpty() }
        val servers = ServerListActivity.servers
        assertEquals(name(servers[0]), vpn.binding.serverName.text.toString())

        pickServer(vpn, 1)
        assertEquals(servers[1], vpn.viewModel.serverLiveData.value)
        assertEquals(name(servers[1]), vpn.binding.serverName.text.toString())
        agreeToConsent(vpn)
        idle()
        // The state is already CONNECTING although no start command has reached a service yet;
        // connect() delivers them.
        assertEquals(State.CONNECTING, sdk.state)
        assertEquals(app.getString(R.string.connecting), vpn.binding.connectStatus.text.toString())

        val logged = remotes().size
        connect(vpn)
        assertEquals(listOf(State.NOT_CONNECTED, State.CONNECTING, State.CONNECTED), states.distinct())
        assertEquals(app.getString(R.string.connected), vpn.binding.connectStatus.text.toString())
        assertEquals(View.VISIBLE, vpn.binding.animConnected.visibility)
        // routes from the server's ports, UDP first: the native stand-in was given its first remote
        assertEquals("Attempting to establish connection with [AF_INET]${servers[1].host}:1194 [udp]", remotes().drop(logged).single())
        assertEquals(app.getString(R.string.vpn_connected), title(notification()))
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("↓ 0 B"))

        // Reaching CONNECTED opens ResultActivity for the VPN function and closes the VPN screen.
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(FunctionType.VPN, result.getSerializableExtra("function"))
        assertTrue(vpn.isFinishing)
    }

    @Test fun changingTheServerWhileConnectedDisconnectsAndConnectsTheNewOne() {
        ShadowVpnService.setPrepareResult(null) // consent given before
        val first = openVpn()
        // With consent already given, the tap goes straight to connecting; there is no consent
        // screen to answer.
        first.binding.btnConnect.performClick()
        idle()
        connect(first)
        // Kept so the test can check that its process has ended before the new server connects.
        val openvpn = openVpnService(first)

        // the notification opens the VPN screen again, which shows the connection
        val vpn = openVpn(shadowOf(notification().contentIntent).savedIntent)
        assertEquals(app.getString(R.string.connected), vpn.binding.connectStatus.text.toString())
        // Cleared so the list holds only the states caused by the new choice.
        states.clear()
        val logged = remotes().size
        pickServer(vpn, 2) {
            // The test expects the old connection fully down, its process ended and the button
            // back to connect, while the choice is still on its way to the VPN screen.
            waitFor("disconnected") { sdk.state == State.NOT_CONNECTED && !openvpn.isRunning }
            idle()
            assertEquals(app.getString(R.string.connect), vpn.binding.connectStatus.text.toString())
        }
        idle()
        connect(vpn)
        assertEquals(listOf(State.DISCONNECTING, State.NOT_CONNECTED, State.CONNECTING, State.CONNECTED), states.distinct())
        // Only the host is checked, so whichever port the new server's routes put first passes.
        assertTrue(remotes().drop(logged).single().contains("[AF_INET]${ServerListActivity.servers[2].host}:"))
    }

    @Test fun leavingWhileConnectingStopsEvenBeforeOpenVpnStarts() {
        ShadowVpnService.setPrepareResult(null)
        val vpn = openVpn()
        val controller = started.last()
        // TCP 443 goes last, other TCP ports before it, UDP before all TCP
        vpn.viewModel.serverLiveData.value =
            VpsModel.Server("127.0.0.9", "NL", "Amsterdam", "tcp:443,tcp:8080,udp:1194,udp:53,tcp:80", "Amsterdam")
        vpn.binding.btnConnect.performClick()
        idle()
        assertEquals(State.CONNECTING, sdk.state)
        // For tcp:443, tcp:8080, udp:1194, udp:53, tcp:80 the routes come out 1194, 53, 80, 8080,
        // 443. Protocol true marks the UDP entries. Each group keeps its input order, except that
        // 443 moves behind 8080.
        assertEquals(listOf("1194 true", "53 true", "80 false", "8080 false", "443 false"),
            ProfileData.Holder.data.profile.routes.map { "${it.port} ${it.protocol}" })

        // the user leaves before the system has started the OpenVPN service
        controller.pause().stop()
        // Recorded so tearDown destroys it without a second pause and stop.
        left += controller
        idle()
        // Leaving alone brings the state back to NOT_CONNECTED before any start command has been
        // delivered.
        assertEquals(State.NOT_CONNECTED, sdk.state)
        val openvpn = openVpnService(vpn)
        // The start commands queued before leaving arrive late; the test waits for the process to
        // end and checks that CONNECTED was never reached.
        deliverStartedServices(vpn)
        waitFor("OpenVPN process ended") { !openvpn.isRunning }
        idle()
        assertFalse(states.contains(State.CONNECTED))
        assertEquals(State.NOT_CONNECTED, sdk.state)
    }

    @Test fun openVpnLogFlagsOfTwoHexDigitsSetTheLevel() {
        // a profile with no remote: openvpn logs a fatal options error (flags 11) and ends
        val config = Files.createTempFile("profile", ".ovpn").toString()
        val argv = arrayOf("openvpn", "--config", config)
        // The output is read and logged before this returns, since the next line searches the log
        // buffer for it.
        OpenVPNThread(null, argv, "", "").readOutput(argv)
        // The last matching entry, so one left by an earlier run in the same buffer doesn't decide
        // the result.
        val error = VpnStatus.getLogBuffer().last { it.message == "Options error: no remote in config" }
        assertEquals(LogItem.ERROR, error.level)
        assertEquals(1, error.verbosity)
    }

    @Test fun inChinaTheButtonOffersOnlyToLeave() {
        val data = Files.createTempDirectory("cn")
        // The only data file here; the other paths read a file that doesn't exist, and the
        // resulting IOException makes BackendServer answer 500.
        Files.write(data.resolve("location.json"), """{"country_short": "CN"}""".toByteArray())
        // Port 0 lets the system pick a free port, so this server can't clash with the class
        // backend.
        val ownBackend = BackendServer.start(0, data)
        try {
            useBackend(ownBackend.baseUrl())
            // start() rather than openVpn(), which would wait for a credential in the profile.
            val vpn = start(VpnActivity::class.java, Intent(app, VpnActivity::class.java))
            // The flag is set only after the location answer arrives, so it is polled.
            waitFor("location check") { VpnViewModel.regionLimited }
            vpn.binding.btnConnect.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // In a limited region the connect button opens ExitDialog instead of connecting.
            assertTrue(dialog is ExitDialog && dialog.isShowing)
            dialog.findViewById<View>(R.id.tv_ok).performClick()
            assertTrue(vpn.isFinishing)
            idle()
            // Only the state replayed when the observer was added is present, so no connect
            // attempt happened.
            assertEquals(listOf(State.NOT_CONNECTED), states)
        } finally {
            ownBackend.stop()
        }
    }
}
