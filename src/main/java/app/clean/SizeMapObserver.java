/*
 * Observer of a map from junk type to scan results that refreshes the log and redundant-APK
 * categories of the clean screen. For each key present, it sums the sizes of the result files into
 * the category's size and replaces that category's children in the junk adapter with the same
 * rows. A missing key leaves that category's size and children unchanged. Other keys in the map
 * are ignored.
 */
package app.clean;

import androidx.lifecycle.Observer;

import com.jallavan.master.clean.CleanActivity;

import app.clean.model.category.JunkCategory;
import app.clean.model.scan.ScanResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SizeMapObserver implements Observer {
    public final JunkSource source;
    public final CleanActivity activity;

    public SizeMapObserver(JunkSource junkSource, CleanActivity cleanActivity) {
        this.source = junkSource;
        this.activity = cleanActivity;
    }
    @Override public final void onChanged(Object value) {
        Map map = (Map) value;
        List logRows = (List) map.get(JunkType.Log);
        // Declared before both branches but only added to in the APK branch; it stays 0 when there
        // are no APK rows.
        long apkTotal = 0L;
        if (logRows != null) {
            JunkCategory category = activity.appLogItem;
            Iterator iterator = logRows.iterator();
            long logTotal = 0L;
            while (iterator.hasNext()) {
                // Each result's data must be a JunkFile, or the cast throws ClassCastException;
                // for example, logs of 100 and 250 bytes give 350.
                logTotal += ((JunkFile) ((ScanResult) iterator.next()).data).size;
            }
            // The total is written before the children are replaced, so the new rows and the
            // category size come from the same list.
            category.size = logTotal;
            activity.getJunkAdapter().nodeReplaceChildData(activity.appLogItem, logRows);
        }
        List apkRows = (List) map.get(JunkType.Apk);
        if (apkRows != null) {
            JunkCategory category = activity.redundantApkItem;
            Iterator iterator = apkRows.iterator();
            while (iterator.hasNext()) {
                // Empty APK rows give a size of 0 and an empty child list, which clears the
                // category; a null list instead leaves it as it was.
                apkTotal += ((JunkFile) ((ScanResult) iterator.next()).data).size;
            }
            category.size = apkTotal;
            activity.getJunkAdapter().nodeReplaceChildData(activity.redundantApkItem, apkRows);
        }
    }
}
