/*
 * Runs the scan screen for the boost-style feature chosen by the "function" intent extra.
 * initViews sets the title and animation for that feature, starts a looping text animator and
 * launches loadApps in the lifecycle scope. The public fields items, currentStage and scanStopped
 * are left open for scan, loadApps and the listeners to read and write. Back press sets
 * scanStopped and shows a confirmation dialog, and onDestroy cancels every running animation.
 */
package com.jallavan.master.boost

import android.animation.ValueAnimator
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.boost.BoostErrorHandler
import app.boost.BoostExceptionHandler
import app.boost.FeaturePopupListener
import app.boost.RunningApp
import app.boost.loadApps
import app.boost.scan
import app.databinding.ActivityBoostBinding
import app.dialog.ServerDialog
import app.ui.base.BaseBindingActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.jallavan.master.R
import com.jallavan.master.home.function.FunctionType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class BoostActivity : BaseBindingActivity<ActivityBoostBinding>() {

    companion object {

        /**
         * Launches scan in the given activity's lifecycleScope, so the scan is cancelled when that
         * activity is destroyed; BoostErrorHandler is added to the coroutine context.
         */
        fun startBoost(activity: BoostActivity) {
            activity.lifecycleScope.launch(
                context = BoostErrorHandler(CoroutineExceptionHandler.Key)
            ) { scan(activity) }
        }
    }

    /**
     * Assigned only in initViews, so reading it before initViews has run throws.
     */
    lateinit var textAnimation: ValueAnimator

    /**
     * Becomes true on every back press, before the dialog appears; nothing in this class sets it
     * back to false.
     */
    var scanStopped = false

    var currentStage = 0

    /**
     * Read once on first use; a missing extra or one that is not a FunctionType falls back to
     * BOOST.
     */
    val functionType: FunctionType by lazy {
        intent.getSerializableExtra("function") as? FunctionType ?: FunctionType.BOOST
    }

    val loadingDots = arrayOf(".", "..", "...")
    @JvmField val items: MutableList<RunningApp> = arrayListOf()

    override fun onBackPressed() {
        scanStopped = true
        val dialog = ServerDialog(this)
        dialog.setTitleText(getString(R.string.attention))
        dialog.setContent(getString(R.string.back_boost_content))
        dialog.setButtons(
            getString(R.string.cancel),
            getString(R.string.continue_scan),
            FeaturePopupListener(dialog, this)
        )
        dialog.show()
        // The feature name is the enum name lowercased, so BATTERY is logged as "battery".
        FirebaseAnalytics.getInstance(this).logEvent(
            "Feature_return",
            bundleOf(
                "feature" to functionType.name.lowercase()
            )
        )
    }

    override fun onDestroy() {
        // The animations stop before super.onDestroy, so no animator or listener keeps running
        // after the activity is torn down.
        textAnimation.cancel()
        binding.loadingAnimation.cancelAnimation()
        binding.functionAnimation.cancelAnimation()
        binding.finishAnimation.cancelAnimation()
        super.onDestroy()
    }

    override fun initViews() {
        when (functionType) {
            // Any other function, including CLEAN, leaves the toolbar title and animation as
            // the layout sets them.
            FunctionType.BOOST -> {
                binding.toolbar.setTitle(R.string.phone_booster)
                binding.functionAnimation.setAnimation(R.raw.anim_boost)
            }
            FunctionType.BATTERY -> {
                binding.toolbar.setTitle(R.string.battery_saver)
                binding.functionAnimation.setAnimation(R.raw.anim_battery)
            }
            FunctionType.CPU -> {
                binding.toolbar.setTitle(R.string.cpu_cooler)
                binding.functionAnimation.setAnimation(R.raw.anim_cpu)
            }
            else -> {}
        }
        // Counts from 0 to 3 over 2000 ms and repeats forever, so it only stops when it is
        // cancelled in onDestroy.
        textAnimation = ValueAnimator.ofInt(0, 3).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(AnimationListener(0, this@BoostActivity))
            start()
        }

        binding.finishAnimation.addAnimatorListener(AnimationListener(1, this))

        // Runs in lifecycleScope with BoostExceptionHandler in its context, so loading ends when
        // the activity is destroyed.
        lifecycleScope.launch(
            context = BoostExceptionHandler(CoroutineExceptionHandler.Key)
        ) { loadApps(this@BoostActivity) }

        if (intent.getBooleanExtra("noticebar_to_function", false)) {
            FirebaseAnalytics.getInstance(this).logEvent("NoticeBar_to_Feature", Bundle())
        }
    }

}
