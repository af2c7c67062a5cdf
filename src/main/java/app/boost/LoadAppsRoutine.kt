/*
 * Collects up to 30 user-installed apps with their labels and icons and appends them to the
 * activity's items. System apps, updated system apps and this app itself are left out. Afterwards,
 * on the main thread, it registers a loading-animation listener that calls
 * BoostActivity.startBoost when the animation reaches its end. Any exception while building the
 * list discards it, so nothing is added to items, but the listener is still registered.
 */
package app.boost

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.jallavan.master.boost.BoostActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get

suspend fun loadApps(activity: BoostActivity) {
    var runningList: ArrayList<RunningApp>? = ArrayList()
    try {
        val context: Application = activity.get()
        val pm = context.packageManager
        val packageList = ArrayList<String>()
        try {
            for (packageInfo in pm.getInstalledPackages(0)) {
                packageList.add(packageInfo.packageName)
            }
        } catch (e: Exception) {
            // A failure while listing leaves packageList with whatever was added before it, and
            // the loop below runs over that.
            e.printStackTrace()
        }
        for (packageName in packageList) {
            // A package gone since listing is skipped.
            val appInfo = try {
                pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                continue
            }
            if(appInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0
                && appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0 &&
                appInfo.packageName != context.packageName) {
                val appName = appInfo.loadLabel(pm).toString()
                val appIcon: Drawable = context.packageManager.getApplicationIcon(appInfo)
                runningList?.add(RunningApp(appName, appIcon))
                // This is checked after each add, so at most 30 entries are kept.
                if(runningList!!.size >= 30) {
                    break
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        runningList = null
    }
    runningList?.let {
        activity.items.addAll(it)
    }
    withContext(Dispatchers.Main) {
        with(activity.binding) {
            loadingAnimation.addAnimatorUpdateListener {
                // The listener is called on every update frame, so startBoost runs only on a frame
                // whose fraction is exactly 1f.
                if(it.animatedFraction == 1f) {
                    BoostActivity.startBoost(activity)
                }
            }
        }
    }
}
