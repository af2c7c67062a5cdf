package app.vpn

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.jallavan.master.vpn.ServerListActivity
import app.dialog.ServerDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * i must be a valid index into servers, or servers[i] throws when confirming.
 */
class ServerSelectListener(
    private val dialog: ServerDialog,
    private val activity: ServerListActivity,
    private val i: Int
) : ServerDialog.DialogCallback {

    override fun onConfirm() {
        // Mark only the chosen server as selected.
        ServerListActivity.servers.forEachIndexed { index, t ->
            t.selected = (i == index)
        }

        activity.adapter.setList(ServerListActivity.servers)
        EventBus.getDefault().post(ServerSelectedEvent())

        activity.setResult(
            1000,
            Intent().putExtra("select_server", ServerListActivity.servers[i])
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
