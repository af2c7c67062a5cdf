/*
 * Scrolls the home list in HomeActivity by an offset worked out from the first row's height and
 * the list's own height. The activity's binding is read afresh at each step and must be non-null
 * when this runs.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import app.databinding.HomeBinding;

import com.jallavan.master.home.HomeActivity;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerScrollRunnable implements Runnable {

    public final HomeActivity activity;

    public RecyclerScrollRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    /** Scrolls the list so that the first two rows end up centred vertically. */
    @Override
    public final void run() {
        ViewBinding binding = activity.binding;
        Intrinsics.checkNotNull(binding);
        ViewGroup recyclerView = ((HomeBinding) binding).recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
        // With no children laid out there is nothing to measure, so no scroll happens at all.
        if (recyclerView.getChildCount() > 0) {
            ViewBinding binding2 = activity.binding;
            Intrinsics.checkNotNull(binding2);
            View firstRow = ((HomeBinding) binding2).recyclerView.getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(firstRow, "binding.recyclerView.getChildAt(0)");
            // Takes the first row's height as the height of every row, so two rows are twice that.
            int twoRowsHeight = firstRow.getHeight() * 2;
            ViewBinding binding3 = activity.binding;
            Intrinsics.checkNotNull(binding3);
            ViewGroup recyclerView2 = ((HomeBinding) binding3).recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.recyclerView");
            // Example: rows 200 px tall in a 900 px list give (400 - 900) / 2 = -250, a scroll up
            // by 250 px; a positive result scrolls down. Integer division rounds toward zero.
            int scrollOffset = (twoRowsHeight - recyclerView2.getHeight()) / 2;
            ViewBinding binding4 = activity.binding;
            Intrinsics.checkNotNull(binding4);
            ((HomeBinding) binding4).recyclerView.scrollBy(0, scrollOffset);
        }
    }
}
