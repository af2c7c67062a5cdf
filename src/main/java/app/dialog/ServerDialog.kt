/*
 * Builds the dialog from DialogCommonBinding and routes both buttons through ToggleClickListener,
 * which is handed this dialog. Set the texts and the callback before show. The setters write
 * straight into the views, so they also work on a dialog that is already showing.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.DialogCommonBinding
import unnamed.ToggleClickListener

/**
 * Title, message and two buttons. The buttons only call the callback (confirm 0, cancel 1 through
 * ToggleClickListener); every callback dismisses the dialog itself, so a callback may also keep it
 * open. Back and outside taps do not close it.
 */
class ServerDialog(context: Context) : Dialog(context) {

    private val binding = DialogCommonBinding.inflate(LayoutInflater.from(context))

    @JvmField
    var callback: DialogCallback? = null

    init {
        setContentView(binding.root)
        setCancelable(false)
        // The transparent background lets the layout's own shape show. The width is 85% of the
        // screen, so 1080 px gives 918 px.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout((context.resources.displayMetrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.confirm.setOnClickListener(ToggleClickListener(0, this))
        binding.cancel.setOnClickListener(ToggleClickListener(1, this))
    }

    fun setTitleText(title: String) {
        binding.dialogTitle.text = title
    }

    fun setContent(content: String) {
        binding.dialogContent.text = content
    }

    /**
     * The cancel text comes first and the confirm text second.
     */
    fun setButtons(cancelText: String, confirmText: String, callback: DialogCallback) {
        binding.cancel.text = cancelText
        binding.confirm.text = confirmText
        this.callback = callback
    }

    interface DialogCallback {
        fun onConfirm()
        fun onCancel()
    }
}
