/*
 * A process-wide static hub: a bounded in-memory log plus three listener lists, for log lines,
 * state changes and byte counts. Every report goes out at once, on the caller's thread, to each
 * registered listener. OpenVPNService is itself a log listener and feeds state and byte count
 * lines back in through updateStateString and updateByteCount. There a state name is mapped to a
 * ConnectionStatus level and a string resource before it reaches the state listeners. The last
 * byte totals are kept between calls, so each report can carry the growth since the one before.
 */
package com.module.openvpn.core;

import com.jallavan.master.R;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The OpenVPN log, connection state and byte counts, with the listeners that follow them.
 */
public class VpnStatus {
    /**
     * When the 1001st item arrives the oldest one is dropped, so at most 1000 items are kept.
     */
    private static final int MAX_LOG = 1000;
    private static final LinkedList<LogItem> logBuffer = new LinkedList<>();
    /**
     * Copy-on-write lists let a listener add or remove listeners during a callback without
     * disturbing the loop. addIfAbsent keeps a listener from being called twice for one event.
     */
    private static final CopyOnWriteArrayList<LogListener> logListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    /**
     * Both start at zero and change only inside the synchronized updateByteCount.
     */
    private static long lastIn;
    private static long lastOut;

    public interface LogListener {
        void newLog(LogItem item);
    }

    public interface StateListener {
        void updateState(String state, String message, int localizedResId, ConnectionStatus level);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public static void addLogListener(LogListener listener) {
        logListeners.addIfAbsent(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    public static void addStateListener(StateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.addIfAbsent(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static LogItem[] getLogBuffer() {
        synchronized (logBuffer) {
            // Returns a copy, oldest item first, so the caller can read it while new lines keep
            // arriving.
            return logBuffer.toArray(new LogItem[0]);
        }
    }

    public static void newLogItem(LogItem item, boolean cachedLine) {
        synchronized (logBuffer) {
            logBuffer.add(item);
            if (logBuffer.size() > MAX_LOG)
                logBuffer.removeFirst();
        }
        // Listeners run after the lock is released, so a listener that logs again or reports a
        // state does not hold the buffer lock.
        for (LogListener listener : logListeners)
            listener.newLog(item);
    }

    public static void logInfo(String message) {
        newLogItem(new LogItem(LogItem.INFO, 1, message), false);
    }

    public static void logInfoResource(int resId) {
        newLogItem(new LogItem(LogItem.INFO, resId), false);
    }

    public static void logError(String message) {
        newLogItem(new LogItem(LogItem.ERROR, 1, message), false);
    }

    public static void logException(int level, String context, Exception e) {
        newLogItem(new LogItem(level, 1, context + ": " + e), false);
    }

    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        for (StateListener listener : stateListeners)
            listener.updateState(state, msg, resId, level);
    }

    /** Reports an OpenVPN state name (as in the management interface's >STATE lines). */
    public static void updateStateString(String state, String msg) {
        // Worked example: "AUTH" reaches listeners with R.string.state_auth and
        // LEVEL_CONNECTING_SERVER_REPLIED.
        updateStateString(state, msg, getLocalizedState(state), getLevel(state));
    }

    /**
     * Reports the total bytes received and sent. A total below the last one means a new process,
     * which counts from zero again.
     */
    public static synchronized void updateByteCount(long in, long out) {
        // Worked example: with 5000 bytes in last time, a report of 7000 gives 2000. A following
        // report of 300 is below the last total, so all 300 count as new.
        long diffIn = in >= lastIn ? in - lastIn : in;
        long diffOut = out >= lastOut ? out - lastOut : out;
        lastIn = in;
        lastOut = out;
        // Listeners are called while the class lock is held, so two byte count reports never reach
        // them interleaved.
        for (ByteCountListener listener : byteCountListeners)
            listener.updateByteCount(in, out, diffIn, diffOut);
    }

    public static ConnectionStatus getLevel(String state) {
        switch (state) {
            case "CONNECTING":
            case "WAIT":
            case "RECONNECTING":
            case "RESOLVE":
            case "TCP_CONNECT":
                return ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
            case "AUTH":
            case "GET_CONFIG":
            case "ASSIGN_IP":
            case "ADD_ROUTES":
                return ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED;
            case "CONNECTED":
                return ConnectionStatus.LEVEL_CONNECTED;
            case "DISCONNECTED":
            case "EXITING":
            case "NOPROCESS":
                return ConnectionStatus.LEVEL_NOTCONNECTED;
            case "AUTH_FAILED":
                return ConnectionStatus.LEVEL_AUTH_FAILED;
            case "VPN_GENERATE_CONFIG":
                return ConnectionStatus.LEVEL_START;
            default:
                return ConnectionStatus.UNKNOWN_LEVEL;
        }
    }

    public static int getLocalizedState(String state) {
        switch (state) {
            case "CONNECTING":
            case "RESOLVE":
            case "TCP_CONNECT":
                // This grouping is finer than getLevel's: WAIT and RECONNECTING share a level
                // there but have their own strings here.
                return R.string.state_connecting;
            case "WAIT":
                return R.string.state_wait;
            case "RECONNECTING":
                return R.string.state_reconnecting;
            case "AUTH":
                return R.string.state_auth;
            case "GET_CONFIG":
                return R.string.state_get_config;
            case "ASSIGN_IP":
            case "ADD_ROUTES":
                return R.string.state_assign_ip;
            case "CONNECTED":
                return R.string.state_connected;
            case "DISCONNECTED":
            case "EXITING":
                return R.string.state_exiting;
            case "NOPROCESS":
                return R.string.state_noprocess;
            case "AUTH_FAILED":
                return R.string.state_auth_failed;
            case "VPN_GENERATE_CONFIG":
                return R.string.state_generate_config;
            default:
                return R.string.state_unknown;
        }
    }
}
