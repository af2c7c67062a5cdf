/*
 * Runs the scan display. It swaps the loading animation and text for the per-app views and the
 * function animation, then shows the next entry of activity.items every 300 ms. After the last
 * item it hides those views, plays finishAnimation and sets scanStopped, which ends the loop; with
 * no items it goes straight to this finish state. currentStage is kept on the activity and never
 * reset here, so a later call continues from where the previous one stopped.
 */
package app.boost

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jallavan.master.R
import com.jallavan.master.boost.BoostActivity
import kotlinx.coroutines.delay

suspend fun scan(activity: BoostActivity) {
    with(activity.binding) {
        loadingAnimation.pauseAnimation()
        loadingAnimation.visibility = View.INVISIBLE
        activity.textAnimation.cancel()
        tvAnimation.visibility = View.INVISIBLE
        appName.visibility = View.VISIBLE
        appClose.visibility = View.VISIBLE
        functionAnimation.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }
    // Ends once scanStopped is set, either from outside or after the last app is shown.
    while(!activity.scanStopped) {
        if(activity.currentStage < activity.items.size) {
            with(activity.binding) {
                Glide.with(appIcon).load(activity.items[activity.currentStage].appIcon)
                    .transform(CenterCrop()).into(appIcon)
                appName.text = activity.items[activity.currentStage].appName
                // The counter is one-based: with 12 items, the third pass formats close_app with 3
                // and 12.
                appClose.text = activity.getString(
                    R.string.close_app, activity.currentStage + 1, activity.items.size)
            }
            activity.currentStage += 1
            delay(300)
        } else {
            with(activity.binding) {
                appIcon.visibility = View.INVISIBLE
                appName.visibility = View.INVISIBLE
                appClose.visibility = View.INVISIBLE
                functionAnimation.apply {
                    visibility = View.INVISIBLE
                    cancelAnimation()
                }
                finishAnimation.apply {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            }
            activity.scanStopped = true
        }
    }
}
