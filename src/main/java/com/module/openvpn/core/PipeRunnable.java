/*
 * Code for a helper thread. It blocks in waitOpenVpn on the OpenVPNThread's current processId,
 * then closes pipes[1] and logs any IOException instead of throwing it.
 */
package com.module.openvpn.core;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Waits for the native OpenVPN process to end, then closes the write end of its log pipe so the
 * reading OpenVPNThread sees the end of the output.
 */
public class PipeRunnable implements Runnable {
    public final OpenVPNThread openVPNThread;
    public final ParcelFileDescriptor[] pipes;

    public PipeRunnable(OpenVPNThread openVPNThread, ParcelFileDescriptor[] pipes) {
        this.openVPNThread = openVPNThread;
        this.pipes = pipes;
    }

    @Override
    public void run() {
        openVPNThread.waitOpenVpn(openVPNThread.processId);
        try {
            // Only pipes[1] is closed here; pipes[0] is never touched.
            pipes[1].close();
        } catch (IOException e) {
            VpnStatus.logException(LogItem.ERROR, "Closing the OpenVPN log pipe", e);
        }
    }
}
