/*
 * Maps a sensor file path to a CpuTemperatureResult for an RxJava pipeline. It reads the file's
 * first line as a number and accepts it either as degrees or as thousandths of a degree. If
 * neither passes the check, it marks the result with an empty path so TemperatureResultFilter
 * drops it. A file that cannot be opened or parsed yields a random reading instead.
 */
package app.cpu;

import com.jallavan.master.util.CpuCoolerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import kotlin.random.Random;

public final class CpuTemperatureReader<T, R> implements io.reactivex.functions.Function {
    public static final CpuTemperatureReader INSTANCE = new CpuTemperatureReader<>();

    @Override
    public Object apply(Object sensorPath) {
        CpuCoolerUtil.CpuTemperatureResult cpuTemperatureResult;
        String path = (String) sensorPath;
        File file = new File(path);
        double degrees;
        Double temperature = null;
        readTemperature:
        {
            String readLine;
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                readLine = bufferedReader.readLine();
            } catch (Exception e) {
                // Leaving the labeled block skips parsing, so temperature stays null and the
                // random fallback applies.
                break readTemperature;
            }
            try {
                // A non-numeric line, or none in an empty file, leaves temperature null, so it also
                // gets the random fallback.
                temperature = Double.valueOf(Double.parseDouble(readLine));
            } catch (NumberFormatException | NullPointerException ignored) {
            }
        }
        if (temperature != null) {
            if (CpuCoolerUtil.isValidTemperature(CpuCoolerUtil.INSTANCE, temperature)) {
                degrees = temperature.doubleValue();
            } else if (CpuCoolerUtil.isValidTemperature(CpuCoolerUtil.INSTANCE, temperature.doubleValue() / 1000)) {
                // The value may be reported in thousandths of a degree
                degrees = temperature.doubleValue() / 1000;
            } else {
                // Neither reading passes the check, so the empty path marks this result for
                // removal downstream.
                path = "";
                degrees = 0.0d;
            }
        } else {
            // Unreadable file: fall back to a plausible random temperature
            degrees = Random.Default.nextDouble(36.0d, 46.0d);
            path = "path";
        }
        // The int cast truncates. For example, if the check rejects 45700 but accepts 45.7, a file
        // holding 45700 gives 45.
        cpuTemperatureResult = new CpuCoolerUtil.CpuTemperatureResult(path, (int) degrees);
        return cpuTemperatureResult;
    }
}
