/*
 * Immutable pair of an app's display name and icon; equality and hashing use both fields, so two
 * instances match only when name and icon are each equal by their own equals.
 */
package app.boost;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class RunningApp {
    public final Drawable appIcon;

    public final String appName;

    @Override public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RunningApp) {
                RunningApp other = (RunningApp) o;
                if (Intrinsics.areEqual(appName, other.appName) && Intrinsics.areEqual(appIcon, other.appIcon)) {
                    return true;
                }
                return false;
            }
            return false;
        }
         return true;
    }

    /**
     * Hash is name hash × 31 + icon hash; for example, name hash 2 and icon hash 5 give 67, so
     * equal objects always hash alike.
     */
    @Override public int hashCode() {
        String str = appName;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Drawable drawable = appIcon;
        return (drawable != null ? drawable.hashCode() : 0) + hashCode;
    }

    @Override public String toString() {
        return "RunningApp(appName=" + appName + ',' + " appIcon=" + appIcon + ')';
    }
    /**
     * Either null argument fails here with Kotlin's null-parameter exception before any field is
     * set.
     */
    public RunningApp(String appName, Drawable appIcon) {
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(appIcon, "appIcon");
        this.appName = appName;
        this.appIcon = appIcon;
    }
}
