/*
 * Keeps today's native ad click count in the Koin-provided SharedPreferences under a day key and a
 * count key; canShow compares it with the configured limit and recordClick adds one.
 */
package ads.manager

import android.content.SharedPreferences
import androidx.core.content.edit
import app.globalconfig.GlobalConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts native ad clicks per day in the shared preferences. Once the day's count reaches
 * GlobalConfig.nativeAdClickLimit (the config's adNativeNumLimit), natives are refused until the date
 * changes and the count starts again from 0.
 */
object AdClickLimiter : KoinComponent {

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * A count stored under another day reads as 0: yesterday's 7 clicks give 0 today, and the next
     * click saves 1 with today's date.
     */
    private fun clicksToday(sp: SharedPreferences): Int =
        if (sp.getString("ad_click_day", null) == today()) sp.getInt("ad_click_count", 0) else 0

    fun canShow(): Boolean = clicksToday(get()) < GlobalConfig.nativeAdClickLimit

    fun recordClick() {
        val sp: SharedPreferences = get()
        val clicks = clicksToday(sp) + 1
        sp.edit {
            putString("ad_click_day", today())
            putInt("ad_click_count", clicks)
        }
    }
}
