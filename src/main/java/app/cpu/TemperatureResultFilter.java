/*
 * Keeps only temperature results whose first component, the path, is non-empty, which drops the
 * readings CpuTemperatureReader rejected after both range checks.
 */
package app.cpu;

import com.jallavan.master.util.CpuCoolerUtil;

public final class TemperatureResultFilter<T> implements io.reactivex.functions.Predicate {
    public static final TemperatureResultFilter INSTANCE = new TemperatureResultFilter<>();

    @Override
    public boolean test(Object result) {
        CpuCoolerUtil.CpuTemperatureResult cpuTemperatureResult = (CpuCoolerUtil.CpuTemperatureResult) result;
        return !((String)cpuTemperatureResult.component1()).isEmpty();
    }
}
