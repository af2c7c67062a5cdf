/*
 * Runs the native OpenVPN process and turns its log output into VpnStatus log items. run() calls
 * readOutput, which creates a pipe, starts the process with the pipe's write end, hands both pipe
 * ends to a PipeRunnable thread and reads the read end line by line until the stream ends.
 * Afterwards run waits for that pipe thread, reports that no process is running and calls
 * service.openvpnStopped() unless replaced is set. If a "Dump path: " line was seen, run also
 * writes the whole log buffer to that path plus ".log".
 */
package com.module.openvpn.core;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.jallavan.master.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenVPNThread implements Runnable {
	/**
	 * Groups are: integer part, any single character, digits, hex flags, message. For example
	 * "12.5 a3 hello" gives flags 0xa3.
	 */
	public static final Pattern OUTPUT_PATTERN = Pattern.compile("(\\d+).(\\d+) ([0-9a-f]+) (.*)");

	public String[] argv;
	public OpenVPNService service;
	public int processId;
	public Thread pipeThread;
	public String dumpPath;
	/**
	 * When true, run's finally block skips the NOPROCESS state update and the openvpnStopped call.
	 */
	public boolean replaced = false;

	static {
		System.loadLibrary("openvpn");
	}

	public OpenVPNThread(OpenVPNService service, String[] argv, String nativelibdir, String tmpDir) {
		this.argv = argv;
		this.service = service;
	}

	public final void readOutput(String[] argv) throws IOException {
		ParcelFileDescriptor[] pipes = ParcelFileDescriptor.createPipe();
		// This descriptor number is passed to the native process, which writes its log lines into
		// the pipe.
		int logFd = pipes[1].getFd();

		this.processId = this.startOpenVpn(argv, logFd);

		this.pipeThread = new Thread(new PipeRunnable(this, pipes));
		this.pipeThread.start();
		// Try-with-resources closes the read end on return or error; readLine returning null means
		// the write side has closed.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ParcelFileDescriptor.AutoCloseInputStream(pipes[0])))) {
			while (true) {
				String logline = reader.readLine();
				if (logline == null)
					return;
				if (logline.startsWith("Dump path: ")) {
					// 11 is the length of the "Dump path: " prefix, so only the path remains.
					dumpPath = logline.substring(11);
				}
				Matcher m = OUTPUT_PATTERN.matcher(logline);
				if (m.matches()) {
					int flags = Integer.parseInt(m.group(3), 16);
					String msg = m.group(4);
					// The low four bits are the verbosity; with 0xa3 this gives 3.
					int verbosity = flags & 0x0F;

					// Map the message flag bits to a log level
					int level;
					// Bits are checked from 0x10 upward and the first one set wins. When none is
					// set, the level is INFO.
					if ((flags & 0x10) != 0)
						level = LogItem.ERROR;
					else if ((flags & 0x20) != 0)
						level = LogItem.WARNING;
					else if ((flags & 0x40) != 0)
						level = LogItem.WARNING;
					else if ((flags & 0x80) != 0)
						level = LogItem.DEBUG;
					else
						level = LogItem.INFO;

					// Management command echoes are logged at verbosity 4 or higher.
					if (msg.startsWith("MANAGEMENT: CMD"))
						verbosity = Math.max(4, verbosity);

					// Either form of the OpenSSL message causes an extra error entry after the
					// original line is logged.
					boolean sslError = (msg.endsWith("md too weak") && msg.startsWith("OpenSSL: error"));

					sslError = sslError || msg.contains("error:140AB18E");

					VpnStatus.newLogItem(new LogItem(level, verbosity, msg), false);
					if (sslError) {
						VpnStatus.logError("OpenSSL reported a certificate with a weak hash, please the in app FAQ about weak hashes");
					}
				} else {
					// Lines that do not match OUTPUT_PATTERN are logged as info with a "P:"
					// prefix.
					VpnStatus.logInfo("P:" + logline);
				}

				// Thread.interrupted() also clears the flag. It is checked once per line, so an
				// interrupt takes effect only after the next line arrives.
				if (Thread.interrupted())
					throw new InterruptedException("OpenVpn process was killed form java code");
			}
		} catch (InterruptedException | IOException e) {
			VpnStatus.logException(LogItem.ERROR, "Error reading from output of OpenVPN process", e);
			stopProcess(processId);
		}
	}

	@Override
	public void run() {
		// Nothing reassigns this, so the final state update always uses LEVEL_NOTCONNECTED.
		ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

		try {
			Log.i("OpenVPN", "Starting openvpn");
			readOutput(argv);
			Log.i("OpenVPN", "OpenVPN process exited");
		} catch (Exception e) {
			VpnStatus.logException(LogItem.ERROR, "Starting OpenVPN Thread", e);
			Log.e("OpenVPN", "OpenVPNThread Got " + e.toString());
		} finally {
			try {
				// Joining first makes the pipe thread finish before the stopped state is reported
				// and the service is told.
				if (this.pipeThread != null)
					this.pipeThread.join();
			} catch (IllegalThreadStateException ite) {
				VpnStatus.logError("Illegal Thread state: " + ite.getLocalizedMessage());
			} catch (InterruptedException ie) {
				VpnStatus.logError("InterruptedException: " + ie.getLocalizedMessage());
			}

			if (!replaced) {
				VpnStatus.updateStateString("NOPROCESS", "No process running.", R.string.state_noprocess, lastLevel);
			}

			if (dumpPath != null) {
				try {
					BufferedWriter logout = new BufferedWriter(new FileWriter(dumpPath + ".log"));
					// The locale is fixed, so timestamps do not depend on the device's settings.
					SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);

					for (LogItem item : VpnStatus.getLogBuffer()) {
						logout.write(timeFormat.format(new Date(item.time)) + " " + item.getString(this.service) + "\n");
					}
					logout.close();
					VpnStatus.logInfoResource(R.string.minidump_generated);
				} catch (IOException e) {
					VpnStatus.logError("Writing minidump log: " + e.getLocalizedMessage());
				}
			}
			if (!replaced)
				service.openvpnStopped();
			Log.i("OpenVPN", "Exiting");
		}
	}

	public native int startOpenVpn(String[] cmdline, int logFd);

	public native void stopProcess(int processId);

	public native void waitOpenVpn(int processId);
}
