/*
 * Observes scan status values and copies each one onto a CleanActivity's junk category items, then
 * refreshes the shared junk adapter. For the status that feeds the log, APK and ads items, it also
 * sets the scan message and enables or disables the clean button.
 */
package unnamed;

import android.widget.TextView;

import com.jallavan.master.R;
import com.jallavan.master.clean.CleanActivity;

import app.clean.model.category.JunkCategory;
import app.databinding.ActivityCleanBinding;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies scan status changes to a CleanActivity. Kind 0 covers the log, redundant APK and ads
 * items, and kind 1 covers the cache item.
 */
public final class CleanObserver implements Observer {
    /**
     * Selects the branch of onChanged and does not change after construction.
     */
    public final int kind;
    /**
     * Held as Object and cast to CleanActivity on every change, so any other type fails with a
     * ClassCastException when a value arrives.
     */
    public final Object activity;

    public CleanObserver(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                JunkCategory.ScanStatus status = (JunkCategory.ScanStatus) obj;
                JunkCategory junkCategory = ((CleanActivity) activity).appLogItem;
                // A null status throws here, before any item is updated.
                Intrinsics.checkNotNullExpressionValue(status, "it");
                junkCategory.setStatus(status);
                ((CleanActivity) activity).redundantApkItem.setStatus(status);
                ((CleanActivity) activity).adsGarbageItem.setStatus(status);
                ((CleanActivity) activity).getJunkAdapter().notifyDataSetChanged();
                if (status == JunkCategory.ScanStatus.Complete) {
                    ViewBinding binding = ((CleanActivity) activity).binding;
                    Intrinsics.checkNotNull(binding);
                    ((ActivityCleanBinding) binding).scanStatus.setText(R.string.scan_finish_tip);
                    ViewBinding binding2 = ((CleanActivity) activity).binding;
                    Intrinsics.checkNotNull(binding2);
                    TextView textView = ((ActivityCleanBinding) binding2).cleanJunk;
                    Intrinsics.checkNotNullExpressionValue(textView, "binding.cleanJunk");
                    textView.setEnabled(true);
                    // When the scan is complete and getJunkSize returns zero or less, the clean
                    // button's click is performed in code, so its handler runs without a tap.
                    if (((CleanActivity) activity).getJunkSize() <= 0) {
                        ViewBinding binding3 = ((CleanActivity) activity).binding;
                        Intrinsics.checkNotNull(binding3);
                        ((ActivityCleanBinding) binding3).cleanJunk.performClick();
                        return;
                    }
                    return;
                }
                ViewBinding binding4 = ((CleanActivity) activity).binding;
                Intrinsics.checkNotNull(binding4);
                TextView textView2 = ((ActivityCleanBinding) binding4).cleanJunk;
                Intrinsics.checkNotNullExpressionValue(textView2, "binding. cleanJunk");
                // Any status other than Complete disables the button, so it cannot be used while
                // the scan is unfinished.
                textView2.setEnabled(false);
                return;
            case 1:
                JunkCategory.ScanStatus status2 = (JunkCategory.ScanStatus) obj;
                JunkCategory junkCategory2 = ((CleanActivity) activity).appCacheItem;
                Intrinsics.checkNotNullExpressionValue(status2, "it");
                junkCategory2.setStatus(status2);
                ((CleanActivity) activity).getJunkAdapter().notifyDataSetChanged();
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
