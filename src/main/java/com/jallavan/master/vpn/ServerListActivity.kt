/*
 * The server list lives in the companion, so it outlasts this screen, and the view model fills it
 * only when it is empty. The rows and the companion list are kept identical, so an adapter
 * position indexes servers directly. A tap opens a ServerDialog, and ServerSelectListener, given
 * the row position, handles its buttons.
 */
package com.jallavan.master.vpn

import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ServerListBinding
import app.dialog.ServerDialog
import app.ui.base.BaseBindingActivity
import app.vpn.ServerListAdapter
import app.vpn.ServerSelectListener
import app.vpn.ServerViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jallavan.master.R
import com.jallavan.master.network.model.VpsModel

/**
 * Lists the servers; a confirmed tap marks one selected and returns it to VpnActivity under
 * "select_server".
 */
class ServerListActivity : BaseBindingActivity<ServerListBinding>() {

    /**
     * Scoped to this activity, so it survives rotation.
     */
    val viewModel: ServerViewModel by viewModels()
    val adapter = ServerListAdapter()
    /**
     * The last dialog shown, kept for onDestroy; a later tap replaces it.
     */
    private var dialog: ServerDialog? = null

    companion object {
        // The sorted server list, filled by VpsManager; servers[0] is the fastest.
        var servers: List<VpsModel.Server> = emptyList()
    }

    override fun initViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.serverList.layoutManager = LinearLayoutManager(this)
        binding.serverList.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                confirmServer(position)
            }
        })

        // Observers with this activity as owner stop when it is destroyed.
        viewModel.loading.observe(this) {
            binding.loading.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.servers.observe(this) {
            // The companion is updated before the adapter, so a tap always reads the list on
            // screen.
            servers = it
            adapter.setList(it)
        }
        // Without a list yet (no cache, start-up fetch not done), it is fetched here.
        if (servers.isEmpty()) {
            viewModel.fetchServers()
        } else {
            adapter.setList(servers)
        }
    }

    private fun confirmServer(position: Int) {
        val server = servers[position]
        val dialog = ServerDialog(this)
        dialog.setTitleText(getString(R.string.server_change_title))
        // The place shows as country-city, such as Japan-Tokyo.
        dialog.setContent(getString(R.string.server_change_content, server.country + "-" + server.city))
        dialog.setButtons(getString(R.string.cancel), getString(R.string.server_change_confirm), ServerSelectListener(dialog, this, position))
        dialog.show()
        this.dialog = dialog
    }

    override fun onDestroy() {
        // ServerSelectListener finishes the screen with the dialog still up.
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen with no
        // selection.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
