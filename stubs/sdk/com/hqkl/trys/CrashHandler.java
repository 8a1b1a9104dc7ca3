// Stand-in for the com.hqkl.trys crash mailer (not served): an uncaught exception's report is written to
// the app's files (crash/<time>.txt) and handed on to the previous handler; no mail is sent.
package com.hqkl.trys;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler previous;
	private File dir;
	private String addrTo, host, userName, userPass;

	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void setAddrTo(String addrTo) {
		this.addrTo = addrTo;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public void init(Context context) {
		dir = new File(context.getFilesDir(), "crash");
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		dir.mkdirs();
		try (PrintWriter w = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
			w.println("to: " + addrTo + " (not sent)");
			e.printStackTrace(w);
		} catch (IOException io) {
			// nothing more can be done
		}
		if (previous != null)
			previous.uncaughtException(t, e);
	}
}
