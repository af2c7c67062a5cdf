/*
 * Writes the chosen profile to a config file in the cache and starts the native OpenVPN process on
 * its own thread. It also stops or replaces that process on request. The service is a VpnStatus
 * log listener from onCreate to onDestroy, so every logged line passes through newLog, which turns
 * state and byte count lines back into VpnStatus updates. openVPNThread is the shared reference to
 * the running process, and starting, stopping, isRunning and openvpnStopped all guard it with the
 * service's own monitor.
 */
package com.module.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import com.module.openvpn.VpnProfile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Runs the OpenVPN process for a saved profile and acts as its controller: the state and byte
 * count reports in its output (">STATE:" and ">BYTECOUNT:" lines, as openvpn's management
 * interface words them) are passed on to VpnStatus.
 */
public class OpenVPNService extends VpnService implements VpnStatus.LogListener {
    /** Bind action that returns LocalBinder; other binds get the platform's VpnService binder. */
    public static final String START_SERVICE = "com.module.openvpn.START_SERVICE";

    public OpenVPNThread openVPNThread;
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Other actions get VpnService's own binder.
        if (intent != null && START_SERVICE.equals(intent.getAction()))
            return binder;
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VpnStatus.addLogListener(this);
    }

    @Override
    public void onDestroy() {
        stopVPN();
        VpnStatus.removeLogListener(this);
        super.onDestroy();
    }

    /**
     * Starts OpenVPN for the profile named by the "&lt;package&gt;.profileUUID" extra. A process
     * still running is replaced.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null)
            return START_NOT_STICKY;
        String uuid = intent.getStringExtra(getPackageName() + ".profileUUID");
        // Looks in the cached profiles first and reads "<uuid>.vp" from disk if needed. A missing
        // uuid and an unreadable file both end up as null.
        VpnProfile profile = uuid == null ? null : ProfileManager.getInstance(this).get(this, uuid);
        if (profile == null) {
            VpnStatus.logError("No saved VPN profile " + uuid);
            VpnStatus.updateStateString("NOPROCESS", "No profile");
            return START_NOT_STICKY;
        }
        // Reported before the file is written, so listeners see LEVEL_START while the config is
        // being generated.
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "");
        File config = new File(getCacheDir(), "android.conf");
        try (Writer out = new FileWriter(config)) {
            out.write(profile.getConfigFile());
        } catch (IOException e) {
            VpnStatus.logException(LogItem.ERROR, "Writing the OpenVPN config", e);
            VpnStatus.updateStateString("NOPROCESS", "No config");
            return START_NOT_STICKY;
        }
        String[] argv = {"openvpn", "--config", config.getAbsolutePath()};
        try {
            // This is the same monitor that stopVPN, isRunning and openvpnStopped use, so they see
            // either the old thread or the new one and never a replacement half done.
            synchronized (this) {
                if (openVPNThread != null) {
                    // The old thread then ends without reporting NOPROCESS or openvpnStopped.
                    openVPNThread.replaced = true;
                    openVPNThread.stopProcess(openVPNThread.processId);
                }
                openVPNThread = new OpenVPNThread(this, argv, getApplicationInfo().nativeLibraryDir, getCacheDir().getAbsolutePath());
                new Thread(openVPNThread, "OpenVPNProcessThread").start();
            }
        } catch (LinkageError e) {
            // The native openvpn library is missing.
            openVPNThread = null;
            VpnStatus.logError("Cannot load openvpn: " + e);
            VpnStatus.updateStateString("NOPROCESS", "No openvpn library");
        }
        return START_NOT_STICKY;
    }

    public synchronized boolean isRunning() {
        return openVPNThread != null;
    }

    /**
     * Asks the running process to stop.
     *
     * @return false when no process is running
     */
    public synchronized boolean stopVPN() {
        if (openVPNThread == null)
            return false;
        openVPNThread.stopProcess(openVPNThread.processId);
        return true;
    }

    /** Called by OpenVPNThread once its process has ended. */
    public synchronized void openvpnStopped() {
        // Clearing the reference makes isRunning false before the service stops itself.
        openVPNThread = null;
        stopSelf();
    }

    @Override
    public void newLog(LogItem item) {
        // Resource log items have no text and are ignored.
        String msg = item.message;
        if (msg == null)
            return;
        if (msg.startsWith(">STATE:")) {
            // >STATE:<time>,<state>,<description>,<local ip>,<remote ip>,...
            String[] parts = msg.substring(7).split(",", -1);
            // A line with fewer than three fields, such as a truncated one, is dropped without a
            // report.
            if (parts.length > 2)
                VpnStatus.updateStateString(parts[1], parts[2]);
        } else if (msg.startsWith(">BYTECOUNT:")) {
            // >BYTECOUNT:<bytes in>,<bytes out>
            String[] parts = msg.substring(11).split(",");
            try {
                // Worked example: ">BYTECOUNT:2048,1024" reports 2048 bytes in and 1024 out. A
                // line with no comma or with text that is not a number is logged as an error
                // instead. That message does not start with ">", so it is not parsed again when it
                // comes back through this listener.
                VpnStatus.updateByteCount(Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim()));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                VpnStatus.logError("Bad byte count: " + msg);
            }
        }
    }
}
