/*
 * A log entry that cannot change once built: it holds a level, a verbosity, its creation time and
 * either literal text or a string resource id, and getString turns it into text.
 */
package com.module.openvpn.core;

import android.content.Context;

/**
 * One line of the OpenVPN log: a plain message or a string resource.
 */
public class LogItem {
    public static final int INFO = 1;
    public static final int ERROR = 2;
    public static final int WARNING = 3;
    public static final int DEBUG = 4;

    public final int level;
    public final int verbosity;
    public final String message;
    public final int resId;
    /**
     * Set once, when the item is built, not when it is shown.
     */
    public final long time = System.currentTimeMillis();

    public LogItem(int level, int verbosity, String message) {
        this.level = level;
        this.verbosity = verbosity;
        this.message = message;
        this.resId = 0;
    }

    public LogItem(int level, int resId) {
        this.level = level;
        this.verbosity = 1;
        this.message = null;
        this.resId = resId;
    }

    /**
     * Literal text comes first. A resource item with no Context gets placeholder text, so resId 42
     * gives "resource 42".
     */
    public String getString(Context context) {
        if (message != null)
            return message;
        return context != null ? context.getString(resId) : "resource " + resId;
    }
}
