/*
 * Fills each recycled row from its Function model. The icon and title are always set; the badge
 * appears only for a non-zero number.
 */
package app.home.event

import android.view.View
import app.databinding.ItemFunctionBinding
import app.ui.base.BindingAdapter
import com.jallavan.master.R
import com.jallavan.master.home.function.Function

/**
 * Home's function rows: icon, name and, when the number is not 0, a badge with the value (the CPU
 * temperature in °C, the others in %).
 */
class EventAdapter : BindingAdapter<Function, ItemFunctionBinding>() {

    override fun convert(holder: BindingViewHolder<ItemFunctionBinding>, item: Function) {
        with(holder.viewBinding) {
            icon.setImageResource(item.icon)
            name.setText(item.title)
            // The badge is hidden explicitly because a recycled row may still show the previous
            // item's badge.
            if (item.number == 0) {
                warning.visibility = View.GONE
            } else {
                warning.visibility = View.VISIBLE
                warning.setBackgroundResource(item.warningBg)
                // For example, 48 on the CPU cooler row reads 48°C, and 72 on any other row reads
                // 72%.
                warning.text = if (item.title == R.string.cpu_cooler) "${item.number}°C" else "${item.number}%"
            }
        }
    }
}
