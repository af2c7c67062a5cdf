/*
 * Shows the dialog_limit layout as a non-cancelable dialog whose OK button closes it and then
 * calls an optional listener.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.DialogLimitBinding

/**
 * Tells that the VPN is not offered in the user's region. OK closes it and calls onClickListener;
 * Back does not close it.
 */
class ExitDialog(context: Context) : Dialog(context) {

    /**
     * Set after construction. When it is null, OK only dismisses.
     */
    var onClickListener: OnClickListener? = null

    init {
        val binding = DialogLimitBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(false)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is 85% of the screen, e.g. 918 pixels on a 1080-pixel-wide display. The
            // transparent drawable replaces the window's default background.
            setLayout((context.resources.displayMetrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.okButton.setOnClickListener {
            // dismiss runs before the callback, so the listener runs with the dialog already
            // closing.
            dismiss()
            onClickListener?.onClick()
        }
    }

    fun interface OnClickListener {
        fun onClick()
    }
}
