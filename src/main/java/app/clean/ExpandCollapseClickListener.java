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
        JunkModel model = state;
        model.expandOrCollapse(position);
    }
    public ExpandCollapseClickListener(JunkModel junkModel) {
        this.state = junkModel;
    }

    public final JunkModel state;
}
