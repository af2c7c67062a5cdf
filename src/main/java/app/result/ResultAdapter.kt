/*
 * Binds rows by the view type registered in init. The models stay the list's own data, so convert
 * always reads their current fields.
 */
package app.result

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallavan.master.R
import com.jallavan.master.result.ResultModel

/**
 * The result list: suggestion cards (item type 0) and the ad slot (item type 1), which shows the
 * model's AdMob view, or else its Facebook view, once one has arrived.
 */
class ResultAdapter : BaseMultiItemQuickAdapter<ResultModel, BaseViewHolder>() {

    /**
     * Each model's item type must be one of these two values, since only these have a layout.
     */
    init {
        addItemType(ResultModel.LAYOUT_TYPE_CONTENT, R.layout.item_result)
        addItemType(ResultModel.LAYOUT_TYPE_AD, R.layout.item_result_ad)
    }

    /** Called for a tap on any row; the listener skips the ad slot. */
    var itemClickListener: OnItemClickListener?
        get() = getOnItemClickListener()
        set(value) = setOnItemClickListener(value)

    /** Shows items itself, so later changes to its models show after notifyDataSetChanged. */
    fun setItems(items: MutableList<ResultModel>) = setNewInstance(items)

    override fun convert(holder: BaseViewHolder, item: ResultModel) {
        when (holder.itemViewType) {
            ResultModel.LAYOUT_TYPE_CONTENT -> {
                // A null icon or title leaves that view as it was.
                item.icon?.let { holder.setImageResource(R.id.result_icon, it) }
                item.title?.let { holder.setText(R.id.result_title, it) }
                holder.setText(R.id.result_content, item.content)
            }
            ResultModel.LAYOUT_TYPE_AD -> {
                val slot = holder.getView<FrameLayout>(R.id.result_ad_slot)
                // When both views exist, adView wins.
                val adView: View? = item.adView ?: item.fbView
                // With no ad yet, the slot is emptied and hidden. A recycled row then shows no
                // stale ad and takes no height.
                if (adView == null) {
                    slot.removeAllViews()
                    slot.visibility = View.GONE
                } else {
                    // Binding the row again with the view already in this slot skips the move, so
                    // repeated notifies do not re-attach it.
                    if (adView.parent !== slot) {
                        // An ad view has one parent: take it from a recycled row first.
                        (adView.parent as? ViewGroup)?.removeView(adView)
                        slot.removeAllViews()
                        slot.addView(adView)
                    }
                    slot.visibility = View.VISIBLE
                }
            }
        }
    }
}
