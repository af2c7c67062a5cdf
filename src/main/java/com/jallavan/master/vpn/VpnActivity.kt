/*
 * Hosts the VPN screen, keeping the chosen server and connection state in VpnViewModel and turning
 * a connect request into routes for the view model's vpnHelper. onStart picks the server from the
 * selected entry of ServerListActivity.servers or from a fastest-server coroutine. A result with
 * request code 1000 also sets the server and starts connecting. connectVpn checks network, server
 * and region limit, then asks for consent, builds routes from the server's oports, and either
 * requests VPN permission or calls connect. Observers on the view model's LiveData drive the UI,
 * and the EventBus registration made in initViews is removed in onDestroy.
 */
package com.jallavan.master.vpn

import android.annotation.SuppressLint
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.VpnService
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.databinding.VpnActivityBinding
import app.dialog.ExitDialog
import app.ui.base.BaseBindingActivity
import app.vpn.FastestServerCoroutine
import app.vpn.ServerSelectedEvent
import app.vpn.VpnErrorHandler
import app.vpn.VpnServerIconObserver
import app.vpn.VpnShowAdCoroutine
import app.vpn.VpnStateObserver
import com.google.firebase.analytics.FirebaseAnalytics
import com.jallavan.master.R
import com.jallavan.master.home.HomeActivity
import com.jallavan.master.network.model.VpsModel
import com.module.vpncore.VpnStartCallback
import com.module.vpncore.api.VpnConnection.State as ConnectionState
import com.module.vpncore.model.RouteInfo
import com.module.vpncore.permission.Permissions
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.VpnClickListener

class VpnActivity : BaseBindingActivity<VpnActivityBinding>() {

    /**
     * Activity-scoped view model holding serverLiveData, stateLiveData and the vpnHelper that
     * connectVpn configures.
     */
    val viewModel: VpnViewModel by viewModels()
    /**
     * Exposed as a plain field without accessors so Java code can read and write it directly;
     * starts as NOT_CONNECTED.
     */
    @JvmField
    var connectionState: ConnectionState = ConnectionState.NOT_CONNECTED
    /**
     * Tap timestamp, 0 until something assigns it.
     */
    @JvmField
    var lastTapTime: Long = 0

    companion object {
        @JvmStatic
        fun launchResultWithAd(activity: VpnActivity) {
            // The coroutine object is used as the launch block, so it runs in lifecycleScope and
            // is cancelled when this activity is destroyed.
            activity.lifecycleScope.launch(block = VpnShowAdCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)

        }
    }


    @SuppressLint("MissingPermission")
    fun connectVpn() {
        FirebaseAnalytics.getInstance(this).logEvent("Vpn_start", bundleOf())
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which is treated the same as
        // not connected.
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetwork == null || !activeNetwork.isConnected) {
            Toast.makeText(this, getString(R.string.no_net), Toast.LENGTH_SHORT).show()
            FirebaseAnalytics.getInstance(this).logEvent("Vpn_connect_failed", bundleOf("reason" to getString(R.string.no_net)));
            return
        }
        if (viewModel.serverLiveData.value == null) {
            Toast.makeText(this, getString(R.string.no_servers), Toast.LENGTH_SHORT)
                .show()
            FirebaseAnalytics.getInstance(this).logEvent("Vpn_connect_failed", bundleOf("reason" to getString(R.string.no_servers)));
            return
        }

        // While the region is limited, the button offers to exit instead of connecting;
        // confirming the dialog finishes this activity.
        if (VpnViewModel.regionLimited) {
            ExitDialog(this).apply { onClickListener = ExitDialog.OnClickListener { finish() } }
                .show()
            return
        }

        // Nothing happens if consent is refused or if vpnHelper is already running, so routes on a
        // live tunnel are never replaced.
        Permissions.requestConsent(this) { success ->
            if (success) {
                val model = viewModel
                if (!model.vpnHelper.isRunning()) {
                    val helper = model.vpnHelper
                    val tcpPorts = ArrayList<String>()
                    val udpPorts = ArrayList<String>()
                    val routes = ArrayList<RouteInfo>()
                    try {
                        // TCP ports containing 443 go to the end, the other TCP ports to the front
                        for (port in model.serverLiveData.value!!.oports.split(",")) {
                            if (port.contains("udp:")) {
                                udpPorts.add(port.replace("udp:", ""))
                            }
                            if (port.contains("tcp:")) {
                                // This is a substring match, so a port such as 4430 is also sent
                                // to the end.
                                if (port.contains("443")) {
                                    tcpPorts.add(port.replace("tcp:", ""))
                                    continue
                                }
                                tcpPorts.add(0, port.replace("tcp:", ""))
                            }
                        }
                        // UDP routes are added first with flag true, then TCP routes with flag
                        // false; the example gives 53, 8080, 80, 443 in that order.
                        for (port in udpPorts) {
                            routes.add(
                                RouteInfo(
                                    model.serverLiveData.value!!.alisa_name,
                                    model.serverLiveData.value!!.host,
                                    port,
                                    true
                                )
                            )
                        }
                        for (port in tcpPorts) {
                            routes.add(
                                RouteInfo(
                                    model.serverLiveData.value!!.alisa_name,
                                    model.serverLiveData.value!!.host,
                                    port,
                                    false
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // A failure here, such as the server becoming null under the !! operator,
                        // is only printed, and the routes built so far are still applied below.
                        e.printStackTrace()
                    }
                    // Called even when the list is empty.
                    helper.setRoutes(routes)
                    val vpnHelper = model.vpnHelper
                    // prepare returns null when VPN permission is already granted; otherwise it
                    // returns the intent for the system permission dialog.
                    val intent = VpnService.prepare(vpnHelper.context)
                    if (intent != null) {
                        val context = vpnHelper.context
                        // A FragmentActivity context goes through requestConsent with
                        // VpnStartCallback; any other context launches the permission intent
                        // directly.
                        if (context is FragmentActivity) {
                            Permissions.requestConsent(context, VpnStartCallback(vpnHelper))
                        } else {
                            context.startActivity(intent)
                        }
                    } else {
                        vpnHelper.connect()
                    }
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; a missing or non-Server select_server extra leaves the server
        // unchanged.
        if (requestCode == 1000) {
            val selectedServer = data?.getSerializableExtra("select_server") as? VpsModel.Server
            if (selectedServer != null) {
                viewModel.serverLiveData.value = selectedServer
                // Choosing a server from the list connects right away.
                connectVpn()
            }

        }
    }


    override fun onStart() {
        super.onStart()
        // A non-empty list keeps the current server when no entry is marked selected, and it skips
        // the fastest-server search.
        if (ServerListActivity.servers.isNotEmpty()) {
            val selectedServer = ServerListActivity.servers.firstOrNull { it.selected }
            if (selectedServer != null) {
                viewModel.serverLiveData.value = selectedServer
            }
            return
        }
        viewModel.apply {
            // viewModelScope keeps this search alive across configuration changes; its failures go
            // to VpnErrorHandler.
            viewModelScope.launch(
                context = VpnErrorHandler(CoroutineExceptionHandler),
                block = { FastestServerCoroutine(this@apply)() })

        }
    }

    override fun onStop() {
        super.onStop()
        // Only a connection still in CONNECTING is stopped when the screen leaves the foreground;
        // an established connection keeps running.
        if (viewModel.stateLiveData.value == ConnectionState.CONNECTING) {
            viewModel.stopVpn()
        }
    }

    override fun initViews() {
        // Must be balanced by the unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this)
        // Set-up runs before the observers are attached, so they see the view model after it has
        // been prepared.
        VpnViewModelSetup.setUp(viewModel)
        viewModel.serverLiveData.observe(this, VpnServerIconObserver(this))
        viewModel.stateLiveData.observe(this, VpnStateObserver(this))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // One listener class serves all four buttons, told apart by the index 0 to 3.
        binding.btnConnect.setOnClickListener(VpnClickListener(0, this))
        binding.btnServer.setOnClickListener(VpnClickListener(1, this))
        binding.btnFastest.setOnClickListener(VpnClickListener(2, this))
        binding.btnStop.setOnClickListener(VpnClickListener(3, this))

        if (intent.getBooleanExtra("noticebar_to_function", false)) {
            FirebaseAnalytics.getInstance(this).logEvent("NoticeBar_to_Feature", bundleOf())
        }
    }

    override fun onBackPressed() {
        // Back always opens HomeActivity and finishes this one instead of returning to the
        // previous entry on the stack.
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onServerSelected(event: ServerSelectedEvent) {
        viewModel.stopVpn()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves like onBackPressed.
            android.R.id.home -> {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
