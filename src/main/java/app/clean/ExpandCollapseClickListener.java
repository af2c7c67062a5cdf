package app.clean;

import android.view.View;

import app.clean.model.JunkModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles a group row in model.c_3 between showing and hiding its flattened children; position
 * must index that list directly.
 */
public final class ExpandCollapseClickListener implements OnItemClickListener {
    @Override public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intrinsics.e(adapter, "adapter");
        Intrinsics.e(view, "view");
        JunkModel model = state;
        BaseNode item = model.c_3.get(position);
        if (item instanceof BaseExpandNode) {
            boolean expanded = ((BaseExpandNode) item).a_4;
            // i never changes, so adapterPosition always equals position, and the checks below
            // mean "children null or empty".
            int i = 0;
            if (expanded) {
                // Collapse: drop the flattened children that follow the clicked node
                BaseNode node = model.c_3.get(position);
                if (node instanceof BaseExpandNode) {
                    BaseExpandNode parent = (BaseExpandNode) node;
                     if (parent.a_4) {
                        int adapterPosition = position + i;
                        // The flag flips before the children are handled, so a group with no
                        // children still toggles and only model.d runs.
                        parent.a_4 = false;
                        Collection children = node.getChildNode();
                        if ((children == null || children.isEmpty() ? 1 : i) != 0) {
                            model.d(adapterPosition, null);
                        } else {
                            List<BaseNode> availableItems = node.getChildNode();
                            if (availableItems == null) {
                                Intrinsics.j();
                                throw null;
                             }
                            List<BaseNode> flatItems;
                            List list = flatItems = model.D(availableItems, null);
                            // The cast needs model.D to return an ArrayList. With the group at 4
                            // and 3 flat rows, the call below gets 5 and 3.
                            int size = ((ArrayList) flatItems).size();
                            // removeAll drops every element equal to one of these rows, not only
                            // the run right after the group.
                            model.c_3.removeAll(list);
                            model.d(adapterPosition, null);
                            model.a_4.e(adapterPosition + 1, size);
                        }
                    }
                }
            } else {
                // Expand: insert the flattened children right after the clicked node
                BaseNode node = model.c_3.get(position);
                if (node instanceof BaseExpandNode) {
                    BaseExpandNode parent = (BaseExpandNode) node;
                      if (!parent.a_4) {
                        int adapterPosition = position + i;
                        parent.a_4 = true;
                        Collection children = node.getChildNode();
                        if ((children == null || children.isEmpty() ? 1 : i) != 0) {
                            model.d(adapterPosition, null);
                        } else {
                            List<BaseNode> availableItems = node.getChildNode();
                            if (availableItems == null) {
                                Intrinsics.j();
                                throw null;
                             }
                            List<BaseNode> flatItems;
                            List list = flatItems = model.D(availableItems, null);
                            int size = ((ArrayList) flatItems).size();
                            // Children go straight after the group, matching the adapterPosition +
                            // 1 passed below.
                            model.c_3.addAll(position + 1, list);
                             model.d(adapterPosition, null);
                            model.a_4.d(adapterPosition + 1, size);
                        }
                    }
                }
            }
        }
    }
    public ExpandCollapseClickListener(JunkModel junkModel) {
        this.state = junkModel;
    }

    public final JunkModel state;
}
