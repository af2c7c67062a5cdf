/*
 * Builds the rating dialog from dialog_rate, with all behavior wired in init. It keeps no state
 * beyond the owner context, which the store and feedback calls use.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.DialogRateBinding
import com.jallavan.master.view.KRatingBar
import util.CommonUtils

/**
 * Asks for a star rating. Four or five stars open the store listing, fewer open a feedback mail;
 * either way, and on close, the dialog goes away.
 */
class RateDialog(private val owner: Context) : Dialog(owner) {

    init {
        val binding = DialogRateBinding.inflate(LayoutInflater.from(owner))
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 85% of screen width, e.g. 918 pixels on a 1080-pixel-wide display.
            setLayout((owner.resources.displayMetrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.closeButton.setOnClickListener { dismiss() }
        // Every rating change dismisses first. A rating of 4 or more opens the market entry for
        // the owner's package. Below 4, feedback is sent only when owner is an Activity; otherwise
        // nothing more happens.
        binding.ratingBar.onRatingChangeListener = KRatingBar.OnRatingChangeListener { rating ->
            dismiss()
            if (rating >= 4) {
                CommonUtils.openMarket(owner, owner.packageName)
            } else if (owner is Activity) {
                CommonUtils.sendFeedback(owner)
            }
        }
    }
}
