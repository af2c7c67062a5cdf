/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.0.4's BaseNode: an item of a BaseNodeAdapter tree.
 */
package com.chad.library.adapter.base.entity.node

abstract class BaseNode {
    /** The children of this node, or null for a leaf. */
    abstract val childNode: MutableList<BaseNode>?
}
