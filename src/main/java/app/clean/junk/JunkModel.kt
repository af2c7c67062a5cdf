/*
 * getItemType sends each node to one of two providers, one drawing category headers and one
 * drawing ScanResult rows. The header keeps at most one spinning animator per icon view by storing
 * it in the view's tag. A row's check box writes straight into ScanResult.selected, the flag the
 * view model's sums read.
 */
package app.clean.junk

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import androidx.lifecycle.Lifecycle
import app.clean.AppCache
import app.clean.JunkType
import app.clean.event.JunkChangeEvent
import app.clean.model.scan.ScanResult
import app.clean.model.category.JunkCategory
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallavan.master.R
import com.jallavan.master.clean.AnimatorObserver
import internal.modules.common.util.Utils
import org.greenrobot.eventbus.EventBus

/**
 * The junk list: the categories as groups that expand to their ScanResult rows. A group spins its
 * scanning icon until its status is Complete (the animator follows lifecycle); a row's check box
 * selects it for Clean and posts a JunkChangeEvent so that the sizes are summed again.
 */
class JunkModel(private val lifecycle: Lifecycle, items: ArrayList<JunkCategory>) :
    BaseNodeAdapter(ArrayList<BaseNode>(items)) {

    init {
        addNodeProvider(CategoryProvider())
        addNodeProvider(RowProvider())
    }

    /**
     * Anything that is not a category is drawn as a row.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int =
        if (data[position] is JunkCategory) CATEGORY else ROW

    private inner class CategoryProvider : BaseNodeProvider() {
        override val itemViewType = CATEGORY
        override val layoutId = R.layout.item_junk_category

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val category = item as JunkCategory
            helper.setText(R.id.category_title, category.title)
            helper.setText(R.id.category_size, Utils.formatFileSize(category.size))
            // The arrow is turned over (180 degrees) while the group is expanded.
            helper.getView<View>(R.id.category_arrow).rotation = if (category.isExpanded) 180F else 0F
            val scanning = helper.getView<View>(R.id.category_scanning)
            // Views are recycled, so the tag may hold an animator started while the view showed
            // another category.
            val animator = scanning.getTag(R.id.value_animator) as ValueAnimator?
            if (category.status == JunkCategory.ScanStatus.Complete) {
                // Cancelling clears the tag
                animator?.cancel()
                scanning.visibility = View.GONE
                return
            }
            scanning.visibility = View.VISIBLE
            // A view already spinning keeps its animator instead of stacking a second one.
            if (animator == null) {
                ValueAnimator.ofFloat(0F, 360F).apply {
                    // One full turn every 1000 ms, repeated until cancelled.
                    duration = 1000
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener { scanning.rotation = it.animatedValue as Float }
                    AnimatorObserver(this, scanning, lifecycle)
                    // Tagged before start so that the next bind of this view finds it.
                    scanning.setTag(R.id.value_animator, this)
                    start()
                }
            }
        }
    }

    private inner class RowProvider : BaseNodeProvider() {
        override val itemViewType = ROW
        override val layoutId = R.layout.item_junk_row

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val row = item as ScanResult<*>
            // Cache rows show the app label; file rows show the file name.
            helper.setText(R.id.row_name, (row.data as? AppCache)?.label ?: row.file.name)
            helper.setText(R.id.row_size, Utils.formatFileSize(row.size))
            val check = helper.getView<CheckBox>(R.id.row_check)
            // A click listener, not a change listener, is used, so setting isChecked while binding
            // posts no event.
            check.isChecked = row.selected
            check.setOnClickListener {
                // By the time the click listener runs the box has already toggled, so isChecked is
                // the new state.
                row.selected = check.isChecked
                EventBus.getDefault().post(
                    when (row.type) {
                        JunkType.AppCache -> JunkChangeEvent.Cache
                        JunkType.Apk -> JunkChangeEvent.Apk
                        else -> JunkChangeEvent.Temp
                    }
                )
            }
        }
    }

    private companion object {
        const val CATEGORY = 0
        const val ROW = 1
    }
}
