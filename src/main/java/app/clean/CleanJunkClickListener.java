package app.clean;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;

import app.databinding.ActivityCleanBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallavan.master.clean.CleanActivity;

import common.util.KotlinUtils;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Starts the junk clean in the activity's lifecycle scope, so the run is cancelled with the
 * activity; errors reach CleanExceptionHandler and are only logged.
 */
public final class CleanJunkClickListener implements View.OnClickListener {
    @Override public final void onClick(View it) {
        CleanActivity activity = this.activity;
        int i = CleanActivity.ID;
        ViewBinding binding = activity.binding;
        Intrinsics.checkNotNull(binding);
        TextView cleanJunk = ((ActivityCleanBinding) binding).cleanJunk;
        Intrinsics.d(cleanJunk, "binding.cleanJunk");
        // Disabled before launching and never re-enabled here, so further taps on cleanJunk do
        // nothing.
        cleanJunk.setEnabled(false);
        BaseQuickAdapter junkAdapter = activity.junkAdapter;
        if (junkAdapter == null) {
            Intrinsics.k("junkAdapter");
            throw null;
        }
        // Read at tap time, so the count passed on is the row count before cleaning starts.
        int size = junkAdapter.c_3.size();
        BaseQuickAdapter adapter = activity.junkAdapter;
        if (adapter == null) {
            Intrinsics.k("junkAdapter");
            throw null;
        }
        Iterator iterator = adapter.c_3.iterator();
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
        int marker = CoroutineExceptionHandler.c;
        CoroutineExceptionHandler.a key = CoroutineExceptionHandler.a.a;
        KotlinUtils.launchWithContext(scope, new CleanExceptionHandler(key), 0, new CleanJunkCoroutine(activity, iterator, size, null), 2, null);
    }
    public CleanJunkClickListener(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }
    public final CleanActivity activity;
}
