package app.clean;

import androidx.lifecycle.Observer;

import com.jallavan.master.clean.CleanActivity;

import app.clean.model.category.JunkCategory;
import com.chad.library.adapter.base.BaseNodeAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes each emitted list to the junk adapter's nodeReplaceChildData with the app cache
 * category; other categories are untouched here.
 */
public final class JunkListObserver implements Observer {
    @Override public final void onChanged(Object value) {
        List list = (List) value;
        BaseNodeAdapter junkAdapter = activity.getJunkAdapter();
        JunkCategory category = activity.appCacheItem;
        Intrinsics.checkNotNullExpressionValue(list, "it");
        junkAdapter.nodeReplaceChildData(category, list);
    }
    public JunkListObserver(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }
         public final CleanActivity activity;
}
