package com.miretor.android.smartcampus;

import android.app.Activity;

import com.miretor.android.smartcampus.backend.Backend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start harness: starts the backend stand-in, points the app at it and launches the launcher
 * activity named by -Dlaunch (the school app's SplashActivity by default), printing each screen
 * and writing its PNG under target/screens/; -Dsteps="a;b;..." plays user input (see Driver).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		Backend backend = Backend.start();
		try {
			backend.pointApp(RuntimeEnvironment.getApplication());
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(System.getProperty("launch", SplashActivity.class.getName()));
			Driver driver = new Driver(launcher, true);
			driver.backend = backend;
			driver.run(System.getProperty("steps", ""));
		} finally {
			backend.stop();
		}
	}
}
