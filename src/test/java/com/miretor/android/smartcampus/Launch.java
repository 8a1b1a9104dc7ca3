package com.miretor.android.smartcampus;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.miretor.android.smartcampus.backend.Backend;

import java.io.File;
import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start harness: starts the backend stand-in, points the app at it and launches the launcher
 * activity named by -Dlaunch (the school app's SplashActivity by default), printing each screen
 * and writing its PNG under target/screens/; -Dsteps="a;b;..." plays user input (see Driver);
 * -Dextra=name:class={json} starts it with that Serializable extra.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		// Old screenshots go first, so the numbered PNGs of this run are not mixed with older
		// ones; a missing directory gives null and is skipped.
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		Backend backend = Backend.start();
		try {
			backend.pointApp(RuntimeEnvironment.getApplication());
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(System.getProperty("launch", SplashActivity.class.getName()));
			// print is true, so every screen and toast of the run is printed and drawn.
			Driver driver = new Driver(launcher, true);
			driver.backend = backend;
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), launcher);
			String extra = System.getProperty("extra");	// name:class={json}, a Serializable extra for a screen that nothing in the app opens
			if (extra != null)
				intent.putExtra(extra.substring(0, extra.indexOf(':')), (Serializable) JSON.parseObject(extra.substring(extra.indexOf('=') + 1), Class.forName(extra.substring(extra.indexOf(':') + 1, extra.indexOf('=')))));
			// start is used rather than run, so the launch intent carries the extra built above.
			driver.start(intent);
			// Without -Dsteps the empty string plays nothing, and the run shows only the launch
			// and whatever the app opens by itself.
			driver.play(System.getProperty("steps", ""));
		} finally {
			backend.stop();
		}
	}
}
