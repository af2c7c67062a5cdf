/*
 * Runs four repeating jobs for CommonService as children of the caller's coroutine scope: a check
 * every two hours that flags boost or clean as overdue, a CPU temperature refresh every half hour,
 * a periodic global-config fetch, and a VPS list fetch every half hour. start is an extension on
 * CoroutineScope, so it must be called within that scope. Cancelling the scope stops every loop at
 * its next delay or isActive check. The jobs share state only through NotificationHelper and
 * GlobalConfig.
 */
package app.notification

import android.content.SharedPreferences
import app.globalconfig.GlobalConfig
import app.globalconfig.GlobalConfigFetch
import app.vpn.VpsManager
import com.jallavan.master.notification.CommonService
import com.jallavan.master.util.CpuCoolerUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import timber.log.Timber

class ScheduleTaskCoroutine(var service: CommonService) {
    fun CoroutineScope.start() {
        launch {
            while (isActive) {
                // Flags boost when more than 4 hours (14,400,000 ms) have passed since the stored
                // "boost_finish" time, or when no time is stored (default 0). For example, a boost
                // finished 5 hours ago is flagged.
                if (System.currentTimeMillis() - service.get<SharedPreferences>().getLong(
                        "boost_finish", 0
                    ) > 60 * 60 * 1000 * 4
                ) {
                    NotificationHelper.boostWarning = true
                    NotificationHelper.showNotification()
                }
                if (System.currentTimeMillis() - service.get<SharedPreferences>().getLong(
                        "clean_finish", 0
                    ) > 60 * 60 * 1000 * 4
                ) {
                    NotificationHelper.cleanWarning = true
                    NotificationHelper.showNotification()
                }
                // Checks every 2 hours, so a warning can appear up to 2 hours after the 4-hour
                // mark.
                delay(60 * 60 * 1000 * 2L)
            }
        }

        launch {
            while (isActive) {
                CpuCoolerUtil.updateTemp()
                // Re-posts the bar so it shows the new reading.
                NotificationHelper.showNotification()
                delay(30 * 60 * 1000L)
            }
        }
        launch {
            if (isActive) {
                // Converts the minutes to milliseconds; for example, 60 gives 3,600,000 ms. The
                // first fetch waits one full interval.
                var delayTime = GlobalConfig.pullIntervalMinutes * 1000 * 60L
                delay(delayTime)
                while (true) {
                    Timber.d("Timed refresh global config -" + delayTime + " minutes");
                    // Runs the fetch on the IO dispatcher, off the scope's own dispatcher.
                    withContext(Dispatchers.IO) {
                        GlobalConfigFetch()
                    }
                    if (!isActive) {
                        break
                    }
                    // Reads the interval again after each fetch, so a changed pullIntervalMinutes
                    // applies to the next wait.
                    delayTime = GlobalConfig.pullIntervalMinutes * 1000 * 60L
                    delay(delayTime)
                }
            }
        }
        launch {
            if (isActive) {
                // 30 minutes is 1,800,000 ms. It is used both for the first wait and between
                // fetches.
                val delayTime = 1000 * 60 * 30L
                delay(delayTime)
                while (true) {
                    Timber.d("Timed refresh vps config -30 minutes");
                    withContext(Dispatchers.IO) {
                        VpsManager.getVpsFromNet()
                    }
                    if (!isActive) {
                        break
                    }
                    delay(delayTime)
                }
            }
        }
    }
}
