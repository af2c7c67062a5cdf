/*
 * Item-click listener that expands or collapses a node row in the junk list by editing the
 * adapter's data list in place and sending matching change notifications. Rows that are not
 * BaseExpandNode are ignored. Expanding flattens the node's children with flatData and inserts
 * them right after the node. Collapsing flattens the node's children the same way and removes
 * those items. The expanded flag is checked again before each change, so a node that is already in
 * the target state is left alone.
 */
package app.clean;

import android.view.View;

import app.clean.junk.JunkModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles a group row in model.getData() between showing and hiding its flattened children; position
 * must index that list directly.
 */
public final class ExpandCollapseClickListener implements OnItemClickListener {
    @Override public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        JunkModel model = junkAdapter;
        // A position outside the data list throws IndexOutOfBoundsException, because the lookup is
        // not bounds-checked.
        BaseNode item = model.getData().get(position);
        if (item instanceof BaseExpandNode) {
            boolean expanded = ((BaseExpandNode) item).isExpanded();
            // i stays 0, so adapterPosition always equals position, and the empty-children test
            // below yields 1 only when the children are null or empty.
            int i = 0;
            if (expanded) {
                // Collapse: drop the flattened children that follow the clicked node
                BaseNode node = model.getData().get(position);
                if (node instanceof BaseExpandNode) {
                    BaseExpandNode parent = (BaseExpandNode) node;
                     if (parent.isExpanded()) {
                        int adapterPosition = position + i;
                        // The flag flips before the children are handled, so a group with no
                        // children still toggles and only notifyItemChanged runs.
                        parent.setExpanded(false);
                        Collection children = node.getChildNode();
                        if ((children == null || children.isEmpty() ? 1 : i) != 0) {
                            model.notifyItemChanged(adapterPosition, null);
                        } else {
                            List<BaseNode> availableItems = node.getChildNode();
                            if (availableItems == null) {
                                Intrinsics.throwNpe();
                                throw null;
                             }
                            List<BaseNode> flatItems;
                            List list = flatItems = model.flatData(availableItems, null);
                            // The cast needs model.flatData to return an ArrayList. With the group at 4
                            // and 3 flat rows, the call below gets 5 and 3.
                            int size = ((ArrayList) flatItems).size();
                            // removeAll removes by equals, so every item in the list equal to a
                            // flattened child is removed, wherever it sits.
                            model.getData().removeAll(list);
                            model.notifyItemChanged(adapterPosition, null);
                            // The removed range starts just after the group row and is as long as
                            // the flattened list, which includes nested descendants returned by
                            // flatData.
                            model.notifyItemRangeRemoved(adapterPosition + 1, size);
                        }
                    }
                }
            } else {
                // Expand: insert the flattened children right after the clicked node
                BaseNode node = model.getData().get(position);
                if (node instanceof BaseExpandNode) {
                    BaseExpandNode parent = (BaseExpandNode) node;
                      if (!parent.isExpanded()) {
                        int adapterPosition = position + i;
                        // The flag is set before flatData runs; a node with no children is still
                        // marked expanded and only has its own row refreshed.
                        parent.setExpanded(true);
                        Collection children = node.getChildNode();
                        if ((children == null || children.isEmpty() ? 1 : i) != 0) {
                            model.notifyItemChanged(adapterPosition, null);
                        } else {
                            List<BaseNode> availableItems = node.getChildNode();
                            if (availableItems == null) {
                                Intrinsics.throwNpe();
                                throw null;
                             }
                            List<BaseNode> flatItems;
                            List list = flatItems = model.flatData(availableItems, null);
                            int size = ((ArrayList) flatItems).size();
                            // Items go in just below the group; with the group at 4 and 3 flat
                            // rows, they take positions 5 to 7 and the notify below gets 5 and 3.
                            model.getData().addAll(position + 1, list);
                             model.notifyItemChanged(adapterPosition, null);
                            // The group row is refreshed before the insert notification, in the
                            // same order as the collapse branch.
                            model.notifyItemRangeInserted(adapterPosition + 1, size);
                        }
                    }
                }
            }
        }
    }
    public ExpandCollapseClickListener(JunkModel junkModel) {
        this.junkAdapter = junkModel;
    }

    /**
     * Both the data list that is edited and the target of every notification, so they always refer
     * to the same adapter.
     */
    public final JunkModel junkAdapter;
}
