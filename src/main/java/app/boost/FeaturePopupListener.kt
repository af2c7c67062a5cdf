/*
 * Handles the two buttons of a ServerDialog shown over a BoostActivity. Confirm restarts the
 * boost, and cancel logs the activity's function type and returns to HomeActivity. Both paths
 * dismiss the dialog last.
 */
package app.boost

import android.content.Intent
import android.os.Bundle
import app.dialog.ServerDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.jallavan.master.boost.BoostActivity
import com.jallavan.master.home.HomeActivity
import java.util.Locale

class FeaturePopupListener(val popup: ServerDialog,
                           val activity: BoostActivity): ServerDialog.DialogCallback {
    override fun onConfirm() {
        // This is cleared before restarting because scan() loops only while scanStopped is false.
        activity.scanStopped = false
        BoostActivity.startBoost(activity)
        popup.dismiss()
    }

    override fun onCancel() {
        FirebaseAnalytics.getInstance(activity).logEvent("Feature_popup_return",
            Bundle().apply {
                putString("feature", activity.functionType.name.lowercase(Locale.getDefault()))
            })
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.finish()
        popup.dismiss()
    }
}
