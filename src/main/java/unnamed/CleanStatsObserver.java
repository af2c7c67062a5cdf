/*
 * Observes Long size values and writes them into a CleanActivity. Kinds that target a junk
 * category store the size in that item and refresh the shared adapter. The total kind formats the
 * size and splits it across two text views: one for the number and one for the unit.
 */
package unnamed;

import android.widget.TextView;

import com.jallavan.master.clean.CleanActivity;

import app.clean.model.category.JunkCategory;
import app.databinding.ActivityCleanBinding;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

import internal.modules.common.util.Utils;

/**
 * Maps kind to a target: 0 is the redundant APK size, 1 the ads size, 2 the displayed total, 3 the
 * cache size and 4 the log size.
 */
public final class CleanStatsObserver implements Observer {
    /**
     * Selects one branch of onChanged and stays fixed after construction.
     */
    public final int kind;
    /**
     * Cast to CleanActivity on every change, so it must be one.
     */
    public final Object activity;

    public CleanStatsObserver(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                Long size = (Long) obj;
                JunkCategory junkCategory = ((CleanActivity) activity).redundantApkItem;
                // A null size throws here, before the category is touched.
                Intrinsics.checkNotNullExpressionValue(size, "it");
                junkCategory.size = size;
                ((CleanActivity) activity).getJunkAdapter().notifyDataSetChanged();
                return;
            case 1:
                Long size2 = (Long) obj;
                JunkCategory junkCategory2 = ((CleanActivity) activity).adsGarbageItem;
                Intrinsics.checkNotNullExpressionValue(size2, "it");
                junkCategory2.size = size2;
                ((CleanActivity) activity).getJunkAdapter().notifyDataSetChanged();
                return;
            case 2:
                Long size3 = (Long) obj;
                Intrinsics.checkNotNullExpressionValue(size3, "it");
                // The split below treats the last two characters of this text as the unit.
                String formatted = Utils.formatFileSize(size3);
                ViewBinding binding = ((CleanActivity) activity).binding;
                Intrinsics.checkNotNull(binding);
                TextView textView = ((ActivityCleanBinding) binding).junkSizeUnit;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.junkSizeUnit");
                // For a text such as "12.5MB", the unit view gets "MB" and the number view gets
                // "12.5". A text shorter than two characters makes substring throw.
                String substring = formatted.substring(formatted.length() - 2);
                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                textView.setText(substring);
                ViewBinding binding2 = ((CleanActivity) activity).binding;
                Intrinsics.checkNotNull(binding2);
                TextView textView2 = ((ActivityCleanBinding) binding2).junkSize;
                Intrinsics.checkNotNullExpressionValue(textView2, "binding.junkSize");
                // Everything before the last two characters goes to the number view.
                String substring2 = formatted.substring(0, formatted.length() - 2);
                Intrinsics.checkNotNullExpressionValue(substring2, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                textView2.setText(substring2);
                return;
            case 3:
                Long size4 = (Long) obj;
                JunkCategory junkCategory3 = ((CleanActivity) activity).appCacheItem;
                Intrinsics.checkNotNullExpressionValue(size4, "it");
                // Same pattern as kinds 0 and 1, applied to the cache item.
                junkCategory3.size = size4;
                ((CleanActivity) activity).getJunkAdapter().notifyDataSetChanged();
                return;
            case 4:
                Long size5 = (Long) obj;
                JunkCategory junkCategory4 = ((CleanActivity) activity).appLogItem;
                Intrinsics.checkNotNullExpressionValue(size5, "it");
                // Same pattern, applied to the log item.
                junkCategory4.size = size5;
                ((CleanActivity) activity).getJunkAdapter().notifyDataSetChanged();
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
