/*
 * Observer of the file currently being scanned that shows its absolute path in the clean screen's
 * status line through the scanning_tip format string. It reads the view model's fileScanStatus on
 * each emission and skips the update once that status is Complete. It keeps no state beyond the
 * activity reference.
 */
package app.clean;

import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.clean.model.category.JunkCategory;
import app.databinding.ActivityCleanBinding;

import com.jallavan.master.R;
import com.jallavan.master.clean.CleanActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class ScanStatusObserver implements Observer {
    @Override  public final void onChanged(Object value) {
        File file = (File) value;
        // A status that is null or any value other than Complete still lets the text update, so
        // emissions before the status is first set are shown.
        if ((JunkCategory.ScanStatus) activity.getViewModel().fileScanStatus.getValue() != JunkCategory.ScanStatus.Complete) {
           ViewBinding binding = activity.binding;
           Intrinsics.checkNotNull(binding);
            TextView scanStatusView = ((ActivityCleanBinding) binding).scanStatus;
            Intrinsics.checkNotNullExpressionValue(scanStatusView, "binding.scanStatus");
            CleanActivity cleanActivity = activity;
            int resId = R.string.scanning_tip;
            Object[] args = new Object[1];
            String absolutePath;
           // A null file, or a null path, shows an empty string in the message instead of failing.
           if (file == null || (absolutePath = file.getAbsolutePath()) == null) {
                absolutePath = "";
            }
            args[0] = absolutePath;
            scanStatusView.setText(cleanActivity.getString(resId, args));
       }
    }
   public ScanStatusObserver(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    public final CleanActivity activity;
}
