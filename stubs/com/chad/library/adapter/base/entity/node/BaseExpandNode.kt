/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.0.4's BaseExpandNode: a node whose children show
 * only while it is expanded.
 */
package com.chad.library.adapter.base.entity.node

abstract class BaseExpandNode : BaseNode() {
    var isExpanded: Boolean = true
}
