/*
 * Recomputes a total junk size whenever one of four size streams changes. It takes the new value
 * from the change, reads the other three from the JunkSizeInitializer's view model, and sets the
 * sum on a MediatorLiveData. Missing values count as zero, so a total is produced even before
 * every source has a value. Because setValue is used, onChanged must run on the main thread.
 */
package unnamed;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each kind observes one of four junk sizes and posts the total of that value plus the other three
 * taken from the view model.
 */
public final class JunkSizeObserver implements Observer {
    /**
     * Says which size the incoming value is: 0 is cache, 1 is ads, 2 is log and 3 is APK. Each
     * branch leaves that size out of its view model reads.
     */
    public final int kind;
    public final Object target;
    public final Object owner;

    public JunkSizeObserver(int kind, Object target, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            // Here the incoming value is the cache size. It is added to the log, ads and APK
            // sizes.
            case 0: {
                Long size = (Long) obj;
                // target must be the MediatorLiveData that receives the total, and owner must be a
                // JunkSizeInitializer.
                MutableLiveData mediator = (MediatorLiveData) target;
                // Unboxing a null incoming value throws a NullPointerException here, before
                // anything is set.
                long longValue = size;
                Long logSize = ((JunkSizeInitializer) owner).viewModel.logJunkSize.getValue();
                // A size that has no value yet counts as 0, so a total can be posted before all
                // four sources have reported.
                if (logSize == null) {
                    logSize = 0L;
                }
                // After the default above, this check cannot fail; it only restates that the value
                // is not null.
                Intrinsics.checkNotNullExpressionValue(logSize, "logJunkSize.value?:0L");
                // Example: a cache size of 100 with log 20, ads 0 and no APK value gives 100 + 20
                // + 0 + 0 = 120 posted to the mediator.
                long total1 = logSize + longValue;
                Long adsSize = ((JunkSizeInitializer) owner).viewModel.adsGarbageSize.getValue();
                if (adsSize == null) {
                    adsSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(adsSize, "adsGarbageSize.value?:0L");
                long total2 = adsSize + total1;
                Long apkSize = ((JunkSizeInitializer) owner).viewModel.apkGarbageSize.getValue();
                if (apkSize == null) {
                    apkSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(apkSize, "apkGarbageSize.value?:0L");
                // The sums are plain long arithmetic, so totals past Long.MAX_VALUE wrap to a
                // negative number without an error.
                mediator.setValue(apkSize + total2);
                return;
            }
            // Here the incoming value is the ads size, so the other three come from cache, log and
            // APK.
            case 1: {
                Long size = (Long) obj;
                MutableLiveData mediator = (MediatorLiveData) target;
                // As in kind 0, a null incoming value throws here.
                long longValue = size;
                Long cacheSize = ((JunkSizeInitializer) owner).viewModel.appCacheSize.getValue();
                if (cacheSize == null) {
                    cacheSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(cacheSize, "appCacheSize.value?:0L");
                long total1 = cacheSize + longValue;
                Long logSize = ((JunkSizeInitializer) owner).viewModel.logJunkSize.getValue();
                if (logSize == null) {
                    logSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(logSize, "logJunkSize.value?:0L");
                long total2 = logSize + total1;
                Long apkSize = ((JunkSizeInitializer) owner).viewModel.apkGarbageSize.getValue();
                if (apkSize == null) {
                    apkSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(apkSize, "apkGarbageSize.value?:0L");
                mediator.setValue(apkSize + total2);
                return;
            }
            // Here the incoming value is the log size, so it is added to cache, ads and APK.
            case 2: {
                Long size = (Long) obj;
                MutableLiveData mediator = (MediatorLiveData) target;
                long longValue = size;
                Long cacheSize = ((JunkSizeInitializer) owner).viewModel.appCacheSize.getValue();
                if (cacheSize == null) {
                    cacheSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(cacheSize, "appCacheSize.value?:0L");
                long total1 = cacheSize + longValue;
                Long adsSize = ((JunkSizeInitializer) owner).viewModel.adsGarbageSize.getValue();
                if (adsSize == null) {
                    adsSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(adsSize, "adsGarbageSize.value?:0L");
                long total2 = adsSize + total1;
                Long apkSize = ((JunkSizeInitializer) owner).viewModel.apkGarbageSize.getValue();
                if (apkSize == null) {
                    apkSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(apkSize, "apkGarbageSize.value?:0L");
                mediator.setValue(apkSize + total2);
                return;
            }
            // Here the incoming value is the APK size, so the log read moves to the last step.
            case 3: {
                Long size = (Long) obj;
                MutableLiveData mediator = (MediatorLiveData) target;
                long longValue = size;
                Long cacheSize = ((JunkSizeInitializer) owner).viewModel.appCacheSize.getValue();
                if (cacheSize == null) {
                    cacheSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(cacheSize, "appCacheSize.value?:0L");
                long total1 = cacheSize + longValue;
                Long adsSize = ((JunkSizeInitializer) owner).viewModel.adsGarbageSize.getValue();
                if (adsSize == null) {
                    adsSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(adsSize, "adsGarbageSize.value?:0L");
                long total2 = adsSize + total1;
                Long logSize = ((JunkSizeInitializer) owner).viewModel.logJunkSize.getValue();
                if (logSize == null) {
                    logSize = 0L;
                }
                Intrinsics.checkNotNullExpressionValue(logSize, "logJunkSize.value?:0L");
                // The order of addition does not change the result: every branch posts cache + log
                // + ads + APK.
                mediator.setValue(logSize + total2);
                return;
            }
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
