/*
 * Keeps one ongoing status-bar notification whose custom layout shows boost and clean warning
 * icons, the torch state, the CPU temperature and tap targets for several screens. The singleton's
 * init gets the NotificationManager from the Koin-provided Context and registers with the default
 * EventBus, so Koin must be started before first use. Callers set boostWarning or cleanWarning and
 * call showNotification, which rebuilds the whole layout and posts it again. The string events
 * "boost_finish" and "clean_finish" clear the matching flag and repost.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.cpu.KoinContextProvider
import com.jallavan.master.R
import com.jallavan.master.boost.BoostActivity
import com.jallavan.master.clean.CleanActivity
import com.jallavan.master.home.function.FunctionType
import com.jallavan.master.notification.CommonReceiver
import com.jallavan.master.util.CpuCoolerUtil
import com.jallavan.master.vpn.VpnActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object NotificationHelper : KoinComponent {
    /**
     * While true, buildRemoteViews shows the matching warning icon; the scheduler sets it and
     * onEvent clears it.
     */
    var boostWarning = false
    var cleanWarning = false
    /**
     * Holds the last notification built; each buildNotification call overwrites it.
     */
    var notification: Notification? = null;
    var notificationManager: NotificationManager? = null;

    init {
        notificationManager = get<Context>().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        EventBus.getDefault().register(this)

    }

    fun buildNotification(): Notification {
        // From Android O on, a notification needs a channel, so the channel is created first;
        // recreating it with the same id on later calls does not add a second channel.
        notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "channel_id", "channel_name", NotificationManager.IMPORTANCE_LOW
            )
            notificationManager?.createNotificationChannel(channel)
            val builder = NotificationCompat.Builder(get<Context>(), "channel_id")
            builder.setSmallIcon(R.drawable.ic_logo);
            val notificationView = buildRemoteViews()
            builder.setContent(notificationView);
            builder.setOngoing(true)
            builder.setChannelId(channel.id)
            builder.build()
        } else {
            val builder = NotificationCompat.Builder(get<Context>(), "channel_id")
            builder.setSmallIcon(R.drawable.ic_logo);
            val notificationView = buildRemoteViews()
            builder.setContent(notificationView);
            builder.setOngoing(true)
            builder.build()
        }
        return notification!!;
    }

    fun buildRemoteViews(): RemoteViews {
        val view = RemoteViews(get<Context>().packageName, R.layout.notificationbar_view)
        view.setViewVisibility(
            R.id.iv_clean_warning, if (cleanWarning) View.VISIBLE else View.INVISIBLE
        )
        view.setViewVisibility(
            R.id.iv_boost_warning, if (boostWarning) View.VISIBLE else View.INVISIBLE
        )
        // Shows the "off" torch icon while KoinContextProvider.torchOff is true.
        view.setImageViewResource(
            R.id.iv_flash,
            if (KoinContextProvider.torchOff) R.drawable.ic_torch_off else R.drawable.ic_torch_on
        )
        val util = CpuCoolerUtil
        // Uses the first colour at 40 or above and the second below 40; for example, temp 39 gets
        // #1A1A1A and temp 40 keeps #FF493C.
        var colorInt = Color.parseColor("#FF493C");
        if (util.temp < 40) {
            colorInt = Color.parseColor("#1A1A1A");
        }
        view.setTextColor(
            R.id.tv_temp, colorInt
        );
        view.setTextViewText(
            R.id.tv_temp, util.temp.toString() + "℃"
        )

        // Each PendingIntent gets its own request code, 1 to 5. Intent matching ignores extras, so
        // the BOOST and CPU intents to BoostActivity would otherwise share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite the first one's extras.
        var intent = Intent(get<Context>(), BoostActivity::class.java)
        intent.putExtra("function", FunctionType.BOOST)
        intent.putExtra("noticebar_to_function", true)
        view.setOnClickPendingIntent(
            R.id.rl_notice_boost, PendingIntent.getActivity(
                get<Context>(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        intent = Intent(get<Context>(), CleanActivity::class.java)
        intent.putExtra("function", FunctionType.CLEAN)
        intent.putExtra("noticebar_to_function", true)
        view.setOnClickPendingIntent(
            R.id.rl_notice_clean, PendingIntent.getActivity(
                get<Context>(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        intent = Intent(get<Context>(), BoostActivity::class.java)
        intent.putExtra("function", FunctionType.CPU)
        intent.putExtra("noticebar_to_function", true)
        view.setOnClickPendingIntent(
            R.id.ll_notice_cpu, PendingIntent.getActivity(
                get<Context>(), 3, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        intent = Intent(get<Context>(), VpnActivity::class.java)
        intent.putExtra("function", FunctionType.VPN)
        intent.putExtra("noticebar_to_function", true)
        view.setOnClickPendingIntent(
            R.id.ll_notice_vpn, PendingIntent.getActivity(
                get<Context>(), 4, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // The torch button sends a broadcast with action "torch" to CommonReceiver instead of
        // opening an activity.
        intent = Intent(get<Context>(), CommonReceiver::class.java)
        intent.action = "torch"
        view.setOnClickPendingIntent(
            R.id.ll_notice_flash, PendingIntent.getBroadcast(
                get<Context>(), 5, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        return view
    }

    fun showNotification() {
        // The fixed id 1000 makes each call replace the posted notification rather than add
        // another one.
        notificationManager?.notify(
            1000, buildNotification()
        )
    }

    /**
     * Every String posted on the default EventBus reaches this method; strings other than the two
     * below are ignored.
     */
    @Subscribe
    fun onEvent(event: String) {
        when (event) {
            "boost_finish" -> {
                boostWarning = false
                showNotification()
            }
            "clean_finish" -> {
                cleanWarning = false
                showNotification()
            }
        }
    }

}
