package app.globalconfig;

/**
 * Process-wide settings held in mutable static fields, with no synchronisation around reads or
 * writes.
 */
public final class GlobalConfig {

    public static String countryCode = "US";
    public static int timeoutSeconds = 180;
    public static int maxAttempts = 10;
    public static int maxRetries = 5;

    public static int sessionCount = 0;
    public static int clickCount = 0;
    public static int configVersion = 1;

    public static String shareText = "";
    public static String storeUrl = "";
    public static int exitMode = 0;
}
