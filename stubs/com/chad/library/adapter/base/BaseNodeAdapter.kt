/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.0.4's BaseNodeAdapter: a tree of BaseNode shown as
 * a flat list (an expanded node's children follow it), one BaseNodeProvider per item type. Only
 * the members the app calls.
 */
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseNodeAdapter @JvmOverloads constructor(nodeList: MutableList<BaseNode>? = null) :
    BaseQuickAdapter<BaseNode, BaseViewHolder>(0, null) {

    private val providers = SparseArray<BaseNodeProvider>()

    init {
        if (nodeList != null) {
            data.addAll(flatData(nodeList))
        }
    }

    /** The item type of the row at position; a provider for it must have been added. */
    protected abstract fun getItemType(data: List<BaseNode>, position: Int): Int

    fun addNodeProvider(provider: BaseNodeProvider) {
        providers.put(provider.itemViewType, provider)
    }

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = checkNotNull(providers.get(viewType)) {
            "ViewType: $viewType no such provider found, please use addNodeProvider() first"
        }
        return createBaseViewHolder(parent, provider.layoutId)
    }

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        providers.get(holder.itemViewType).convert(holder, item)
    }

    /** Gives parentNode the children newData; the rows shown follow if it is expanded. */
    fun nodeReplaceChildData(parentNode: BaseNode, newData: Collection<BaseNode>) {
        val children = parentNode.childNode ?: return
        val newChildren = ArrayList(newData)
        val parentIndex = data.indexOf(parentNode)
        if (parentIndex == -1 || (parentNode is BaseExpandNode && !parentNode.isExpanded)) {
            children.clear()
            children.addAll(newChildren)
            return
        }
        val removeCount = flatData(children).size
        data.subList(parentIndex + 1, parentIndex + 1 + removeCount).clear()
        children.clear()
        children.addAll(newChildren)
        val flat = flatData(newChildren)
        data.addAll(parentIndex + 1, flat)
        notifyItemRangeRemoved(parentIndex + 1, removeCount)
        notifyItemRangeInserted(parentIndex + 1, flat.size)
        notifyItemChanged(parentIndex)
    }

    /**
     * The nodes of list in row order: each one, then the rows of its children if it shows them.
     * A non-null isExpanded sets every BaseExpandNode met to it (true also shows their children).
     */
    fun flatData(list: Collection<BaseNode>, isExpanded: Boolean? = null): MutableList<BaseNode> {
        val flat = ArrayList<BaseNode>()
        for (node in list) {
            flat.add(node)
            val children = node.childNode
            val shown = node !is BaseExpandNode || isExpanded == true || node.isExpanded
            if (!children.isNullOrEmpty() && shown) {
                flat.addAll(flatData(children, isExpanded))
            }
            if (node is BaseExpandNode && isExpanded != null) {
                node.isExpanded = isExpanded
            }
        }
        return flat
    }
}
