/*
 * updateTemp pushes the candidate paths through an RxJava chain that reads, checks and keeps the
 * first good reading. It writes that reading into two volatile fields that other threads read.
 * temp and coolerValue are always written as a pair, so after either write coolerValue equals temp
 * as a float.
 */
package com.jallavan.master.util

import app.cpu.CpuTemperatureReader
import app.cpu.TemperatureResultFilter
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber
import java.io.File
import kotlin.random.Random

/**
 * CPU temperature in whole degrees Celsius, read from the thermal zone files. The notification
 * shows [temp]; Home's CPU card shows [coolerValue]; a CPU cool lowers both through [coolDown].
 */
object CpuCoolerUtil {

    /**
     * Thermal files tried in order. The first readable one whose value is in range wins; when none
     * is readable, the first path goes through CpuTemperatureReader's random fallback.
     */
    var sensorPaths = listOf(
        "/sys/class/thermal/thermal_zone0/temp",
        "/sys/devices/virtual/thermal/thermal_zone0/temp",
        "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
        "/sys/class/hwmon/hwmon0/temp1_input",
        "/sys/devices/platform/omap/omap_temp_sensor.0/temperature"
    )

    /** Last reading, 0 until updateTemp has run. */
    @JvmField
    @Volatile
    var temp = 0

    @JvmField
    @Volatile
    var coolerValue = 0f

    /** Run after a CPU cool: the reading drops by 2 to 5 degrees, never below 30. */
    @JvmField
    val coolDown = Runnable {
        // For example, 40 with a draw of 3 gives 37, and 33 with a draw of 5 gives 28, which is
        // raised to 30.
        if (temp > 30) {
            temp = maxOf(30, temp - Random.nextInt(2, 6))
        }
        coolerValue = temp.toFloat()
    }

    /** Reads the sensors now and stores the first accepted result. */
    @JvmStatic
    fun updateTemp() {
        // The fallback keeps the chain from ever starting empty.
        val readable = sensorPaths.filter { File(it).canRead() }.ifEmpty { sensorPaths.take(1) }
        // No scheduler is set, so the files are read on the calling thread. firstElement stops
        // after the first accepted reading. If no reading passes, neither callback runs and the
        // old values stay.
        Observable.fromIterable(readable)
            .map(CpuTemperatureReader.INSTANCE as Function<String, CpuTemperatureResult>)
            .filter(TemperatureResultFilter.INSTANCE as Predicate<CpuTemperatureResult>)
            .firstElement()
            .subscribe({
                temp = it.temp
                coolerValue = it.temp.toFloat()
            }, { Timber.e(it) })
    }

    /**
     * Plausible CPU temperatures in °C; a value in thousandths of a degree falls outside. Java
     * calls it as isValidTemperature(CpuCoolerUtil.INSTANCE, value).
     */
    @JvmStatic
    fun CpuCoolerUtil.isValidTemperature(temperature: Double) = temperature >= -30.0 && temperature <= 250.0

    data class CpuTemperatureResult(val path: String, val temp: Int)
}
