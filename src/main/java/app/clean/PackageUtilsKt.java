/*
 * Helpers for the clean feature: a junk-size estimate based on time since the last clean, a linear
 * interpolation used by that estimate, and a list of installed applications. scaleByElapsed picks
 * a size band from whole hours elapsed and places the hour inside the band with interpolate. At 48
 * hours or more it returns a random value in gigabytes instead. getInstalledApplications falls
 * back to launcher activities when the package query comes back empty. It rethrows any failure
 * unchanged through sneakyThrow.
 */
package app.clean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import common.util.KotlinUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PackageUtilsKt {
    public static final long scaleByElapsed(long sinceLastCleanMs) {
        // Whole hours: 7,200,000 ms gives 2. The result grows with time up to 48 hours.
        long hours = (sinceLastCleanMs / 1000) / 60 / 60;
        // Bands: under 6 hours → kilobytes(200)–kilobytes(900); 6–23 →
        // megabytes(100)–megabytes(500); 24–47 → half a gigabyte–gigabytes(2); 48 or more →
        // random. A negative input also lands here and extrapolates below the lower bound.
        if (hours < 6) {
            // until(0, 6) is 0..5, so hour 5 maps exactly to the top, kilobytes(900).
            IntRange range = RangesKt.until(0, 6);
            long begin = KotlinUtils.kilobytes(200);
          return interpolate(range, new LongRange(begin, KotlinUtils.kilobytes(900)), hours);
       } else if (6 <= hours && 24 > hours) {
            IntRange range = RangesKt.until(6, 24);
            long begin = KotlinUtils.megabytes(100);
            return interpolate(range, new LongRange(begin, KotlinUtils.megabytes(500)), hours);
        } else if (24 > hours || 48 <= hours) {
            // A new random value on each call, from gigabytes(2) inclusive to gigabytes(3)
            // exclusive, so the same input can give different results.
            return Random.Default.nextLong(KotlinUtils.gigabytes(2), KotlinUtils.gigabytes(3));
        } else {
            IntRange range = RangesKt.until(24, 48);
            float kb = 1024;
            // Half a gigabyte in bytes
            double halfGigabyte = 1024L * 0.5F * kb * kb;
            if (Double.isNaN(halfGigabyte)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            long begin = Math.round(halfGigabyte);
            return interpolate(range, new LongRange(begin, KotlinUtils.gigabytes(2)), hours);
        }
    }

    // Maps x linearly from intRange onto longRange
    public static final long interpolate(IntRange intRange, LongRange longRange, long x) {
        // Gives longRange.first when x equals intRange.first. Equal intRange.last and
        // intRange.first make the double division infinite or NaN, which the cast clamps or turns
        // into 0.
        long begin = longRange.getFirst();
        double span = longRange.getLast() - begin;
        int last = intRange.getLast();
        int first = intRange.getFirst();
        // Example: intRange 0..5, longRange 200..900 and x = 2 give 700 / 5 × 2 + 200 = 480. x
        // outside intRange extrapolates without clamping.
        return (long) (span / (last - first) * (x - first) + begin);
    }

    public static final List<ApplicationInfo> getInstalledApplications(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            PackageManager packageManager = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also lists packages uninstalled with their data kept, so
            // the result can include apps that are not currently installed.
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
           Intrinsics.checkNotNullExpressionValue(installedPackages, "getInstalledPackages(Pac…GET_UNINSTALLED_PACKAGES)");
             // When the package list comes back empty, the launcher query is used instead.
             if ((installedPackages.isEmpty() ? 1 : 0) != 0) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                Iterable launcherActivities = packageManager.queryIntentActivities(intent, 0);
                Intrinsics.checkNotNullExpressionValue(launcherActivities, "queryIntentActivities(intent, 0)");
                 // collectionSizeOrDefault gives the source size when it is a Collection and 10
                 // otherwise, so the list rarely needs to grow.
                 ArrayList<ApplicationInfo> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(launcherActivities, 10));
                Iterator it = launcherActivities.iterator();
                while (it.hasNext()) {
                     ApplicationInfo applicationInfo;
                     // One entry per launcher activity, so a package with two launcher activities
                     // appears twice in this list.
                     applicationInfo = packageManager.getApplicationInfo(((ResolveInfo) it.next()).activityInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                   destination.add(applicationInfo);
                 }
                return destination;
            }
            ArrayList<ApplicationInfo> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installedPackages, 10));
            Iterator<PackageInfo> it = installedPackages.iterator();
            while (it.hasNext()) {
                 ApplicationInfo applicationInfo;
                 // A package removed between the list call and this lookup makes
                 // getApplicationInfo throw NameNotFoundException, which ends the whole call.
                 applicationInfo = packageManager.getApplicationInfo(it.next().packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                destination.add(applicationInfo);
            }
          return destination;
        } catch (Throwable thrown) {
           // The caught throwable, including checked NameNotFoundException, reaches the caller
           // unwrapped.
           throw sneakyThrow(thrown);
       }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...), and the method never
        // returns.
        throw (T) thrown;
    }
}
