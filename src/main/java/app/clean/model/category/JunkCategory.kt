/*
 * Header state of one junk category: the adapter draws its title, size and status, and childNode
 * is the mutable list the category's rows are kept in.
 */
package app.clean.model.category

import androidx.annotation.StringRes
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A group row of the junk list: its title, scan status, size and the rows found for it
 * (ScanResult). It starts collapsed and scanning.
 */
class JunkCategory(@StringRes val title: Int) : BaseExpandNode() {

    enum class ScanStatus { Scanning, Complete }

    var status = ScanStatus.Scanning

    @JvmField
    var size = 0L

    override val childNode: MutableList<BaseNode> = ArrayList()

    init {
        isExpanded = false
    }
}
