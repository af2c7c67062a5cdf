/*
 * Collects locale, app version, SDK level, Android ID, package name, mobile operator code, SIM
 * country, a VPN guess and the current time into one Gson JsonObject. buildDeviceInfo runs each
 * probe in turn and adds one property per probe. The probes inside try blocks fall back to 0, an
 * empty string or false on failure, so their keys are still added.
 */
package app.device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.gson.JsonObject
import java.net.NetworkInterface
import java.util.Collections

fun buildDeviceInfo(context: Context): JsonObject {
    val devInfo = JsonObject()
    val configuration = context.resources.configuration
    devInfo.addProperty("country", configuration.locale.country)
    devInfo.addProperty("lang", configuration.locale.language)
    // Stays 0 if the package lookup throws, so "ver" is then 0 rather than absent.
    var versionCode = 0
    val packageManager = context.packageManager
    try {
        versionCode = packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (ex: PackageManager.NameNotFoundException) {
        ex.printStackTrace()
    }
    devInfo.addProperty("ver", versionCode)
    devInfo.addProperty("sdk", Build.VERSION.SDK_INT)
    val androidId = Settings.Secure.getString(
        context.contentResolver, Settings.Secure.ANDROID_ID
    )
    devInfo.addProperty("aid", androidId ?: "")
    devInfo.addProperty("pkg", context.packageName)
    var operatorCode: String? = null
    try {
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        operatorCode = telephonyManager.networkOperator
        // When the current network operator code is empty, the SIM's operator code is used
        // instead.
        if (TextUtils.isEmpty(operatorCode)) {
            operatorCode = telephonyManager.simOperator
        }
    } catch (ex: Throwable) {
    }
    // Turns null or empty into "", so "plmn" is always a string even when the telephony lookup
    // threw.
    operatorCode = if (null == operatorCode || TextUtils.isEmpty(operatorCode)) "" else operatorCode
    devInfo.addProperty("plmn", operatorCode);
    var simCountryIso = ""
    try {
        // Any exception here leaves simCountryIso as the empty default.
        simCountryIso = (context.
        getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
    } catch (e: Exception) {

    }

    devInfo.addProperty("simCountryIos",simCountryIso);
    // A VPN is assumed when an interface that is up and has addresses is named tun* or ppp*
    var isVpn = false
    try {
        val interfaces = NetworkInterface.getNetworkInterfaces();
        for (networkInterface in Collections.list(interfaces)) {
            // Interfaces that are down or have no addresses are skipped, so an idle tun or ppp
            // interface does not count.
            if (!networkInterface!!.isUp || networkInterface.getInterfaceAddresses().size == 0) continue;
            if (networkInterface.name.startsWith("tun") || networkInterface.name.startsWith("ppp")) {
                isVpn = true;
                break;
            }
        }
    } catch (ex: Throwable) {
        // Any failure while listing interfaces leaves isVpn false.
        ex.printStackTrace();
    }
    devInfo.addProperty("bvpn", isVpn)
    // Milliseconds since the epoch, taken when the object is built.
    devInfo.addProperty("currentTime", System.currentTimeMillis())
    return devInfo
}
