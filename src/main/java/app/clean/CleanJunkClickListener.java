/*
 * Click handler for the clean button. It disables the button so that more taps cannot start
 * further runs, then reads the junk adapter's data for its size and an iterator. It launches
 * CleanJunkCoroutine in the activity's lifecycle scope with CleanExceptionHandler. The size and
 * the iterator come from the same list, so the coroutine relies on that list not being replaced
 * while it iterates.
 */
package app.clean;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;

import app.databinding.ActivityCleanBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallavan.master.clean.CleanActivity;


import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;

public final class CleanJunkClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        CleanActivity activity = this.activity;
        ViewBinding binding = activity.binding;
        // The binding is null-checked first; a click arriving after the binding is cleared fails
        // here with a null-pointer exception before the button is touched.
        Intrinsics.checkNotNull(binding);
        TextView cleanJunk = ((ActivityCleanBinding) binding).cleanJunk;
        Intrinsics.checkNotNullExpressionValue(cleanJunk, "binding.cleanJunk");
        cleanJunk.setEnabled(false);
        BaseQuickAdapter junkAdapter = activity.junkAdapter;
        // Reading junkAdapter before it is set throws UninitializedPropertyAccessException; the
        // throw null only ends the branch for the compiler.
        if (junkAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("junkAdapter");
            throw null;
        }
        // The count is taken before the coroutine starts; for example, 4 categories give 4
        // whatever happens to the list later.
        int size = junkAdapter.getData().size();
        BaseQuickAdapter adapter = activity.junkAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("junkAdapter");
            throw null;
        }
        Iterator iterator = adapter.getData().iterator();
        // Work launched in the lifecycle scope is cancelled when the activity is destroyed.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        // Uncaught failures inside the cleaning coroutine go to CleanExceptionHandler and are
        // logged instead of crashing the app.
        BuildersKt.launch(scope, new CleanExceptionHandler(key), CoroutineStart.DEFAULT, new CleanJunkCoroutine(activity, iterator, size, null));
    }
    public CleanJunkClickListener(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }
    public final CleanActivity activity;
}
