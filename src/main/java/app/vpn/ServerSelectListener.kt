package app.vpn

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.jallavan.master.vpn.ServerListActivity
import app.dialog.ServerDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * position must be a valid index into servers, or servers[position] throws when confirming.
 */
class ServerSelectListener(
    private val dialog: ServerDialog,
    private val activity: ServerListActivity,
    private val position: Int
) : ServerDialog.DialogCallback {

    override fun onConfirm() {
        // Mark only the chosen server as selected.
        ServerListActivity.servers.forEachIndexed { index, server ->
            server.selected = (position == index)
        }

        activity.adapter.setList(ServerListActivity.servers)
        EventBus.getDefault().post(ServerSelectedEvent())

        activity.setResult(
            1000,
            Intent().putExtra("select_server", ServerListActivity.servers[position])
        )

        // Close the screen after a short delay.
        activity.lifecycleScope.launch {
            // lifecycleScope cancels this if the activity is destroyed first, so finish is then
            // skipped.
            delay(500)
            activity.finish()
        }
    }

    override fun onCancel() {
        // Cancelling only dismisses the dialog; the selection flags and the result stay unchanged.
        dialog.dismiss()
    }
}
