/*
 * Process-wide mutable defaults for remotely pulled settings, read straight from these static
 * fields, so a write anywhere is seen by every later reader.
 */
package app.globalconfig;

public final class GlobalConfig {

    public static String priorityCountry = "US";
    public static int pullIntervalMinutes = 180;
    public static int nativeAdClickLimit = 10;
    public static int startPageSeconds = 5;

    public static int nativeAdFirst = 0;
    public static int returnExitNav = 0;
    public static int forceVersion = 1;

    public static String forceTextContent = "";
    public static String forceJumpPkg = "";
    public static int forceUpdate = 0;
}
