/*
 * Drives the app under Robolectric the way a device and user would. run or start pushes an
 * activity controller onto a stack, and play splits a step string and hands each step to step.
 * Each step then calls settle, which advances the main looper in real time. On every pass settle
 * starts any activity or service the app asked for, pops finished screens and collects toasts, so
 * tests can read top, started, services and toastTexts afterwards. The constructor must run before
 * the first launch, because it nulls static state left by an earlier run in the same JVM.
 */
package com.miretor.android.smartcampus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.miretor.android.smartcampus.backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part for the start harness and the tests: launches an activity, lets the main
 * looper and the app's threads run, follows each activity and service the app starts, and plays
 * user input: click:&lt;id name or text&gt;, touch:&lt;id name&gt;[=x,y] (a tap at that point of the view),
 * type:&lt;id name&gt;=&lt;text&gt;, page:&lt;pager id&gt;=&lt;n&gt;,
 * type:&lt;number picker id&gt;=&lt;n&gt;, pick:&lt;picture file&gt; (the gallery's answer, or the camera's: the file written to its EXTRA_OUTPUT),
 * wait:&lt;ms&gt;, back, restart (the launcher again, with stored data kept), start:&lt;activity class&gt; (a declared
 * screen that nothing in the app opens, started as the host would); with the backend stand-in
 * set, code:&lt;id name&gt;=&lt;phone&gt; types the code it issued for that phone, approve:&lt;phone&gt; and
 * paid:&lt;phone&gt; are its test calls, endsessions ends every session; backkey presses the back key,
 * pull:&lt;list id&gt;=down|up pulls a pull-to-refresh list; stop stops the stand-in; say:&lt;from&gt;,&lt;to&gt;,&lt;text&gt; lets
 * another chat member send a text (to: a user id or a class group id); longclick:&lt;id name or text&gt;,
 * scroll:&lt;list id&gt; (a fling that ends at the list's top). With print set, it
 * prints each screen's class and visible texts and writes a PNG of it under target/screens/.
 */
public class Driver {
	/**
	 * Controllers of the screens still alive, oldest first; the last one is top(), start pushes,
	 * and settle pops finished screens.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * shots numbers the PNG files in order; toasts is how many of Robolectric's shown toasts have
	 * already been copied into toastTexts.
	 */
	private int shots, toasts;
	private final Class<? extends Activity> launcher;
	private final boolean print;
	public final List<String> toastTexts = new ArrayList<>();
	public final List<String> services = new ArrayList<>();
	public final List<String> started = new ArrayList<>();
	/**
	 * Must be set before any code, approve, endsessions, paid, say or stop step, which would
	 * otherwise throw NullPointerException.
	 */
	public Backend backend;
	/** The last intent for the host's own screens (camera, gallery), answered by a pick step. */
	private Intent picker;

	public Driver(Class<? extends Activity> launcher, boolean print) {
		this.launcher = launcher;
		this.print = print;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);	// the phone's SD card, for the pictures and the camera
		// Nulled before anything launches, so the first activity rebuilds these objects against
		// this run's application.
		clearSingletons(new File("target/classes"), "");
		// the parents' app: its database helper and preferences keep the context of the run that made them, its screen stack the old screens
		clearStatic("com.wk.db.sqlite.DbHelper", "mInstance");
		clearStatic("com.wk.parents.application.ParentsAssistantApplication", "m_sharedPreferences");
		clearStatic("com.wk.parents.application.ScreenManager", "activityStack");
		clearStatic("com.wk.parents.activity.ChatActivity", "handler");
	}

	private static void clearStatic(String cls, String field) {
		// A missing class or field is skipped quietly, and so is a final field, which makes set
		// throw IllegalAccessException, also a ReflectiveOperationException.
		try {
			java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			// not in the build
		}
	}

	/**
	 * The app's singletons (static fields of their own type) keep the context of the test that made
	 * them, while Robolectric keeps classes between tests: each new run starts without them, as a
	 * new process would.
	 */
	private static void clearSingletons(File dir, String pkg) {
		File[] files = dir.listFiles();
		// A missing directory yields null here and clears nothing.
		if (files == null)
			return;
		for (File f : files) {
			String name = f.getName();
			if (f.isDirectory()) {
				// Each directory level adds a package segment with a trailing dot, e.g. com →
				// "com.", then miretor → "com.miretor.".
				clearSingletons(f, pkg + name + ".");
			} else if (name.endsWith(".class") && (pkg.startsWith("com.miretor.") || pkg.startsWith("com.nortevex."))) {
				try {
					// Removing the six characters of ".class" gives the binary name, including
					// nested classes such as Outer$Inner; initialize is false, so loading runs no
					// static initializer.
					Class<?> c = Class.forName(pkg + name.substring(0, name.length() - 6), false, Driver.class.getClassLoader());
					for (java.lang.reflect.Field field : c.getDeclaredFields()) {
						int m = field.getModifiers();
						// Matches a static, non-final field whose type is this class or one of its
						// supertypes other than Object: a static Foo instance in Foo is nulled,
						// while a static Object lock or a static final Foo INSTANCE is kept.
						if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && field.getType().isAssignableFrom(c) && field.getType() != Object.class) {
							field.setAccessible(true);
							field.set(null, null);
						}
					}
				} catch (Throwable e) {
					// a class that can't load here keeps nothing
				}
			}
		}
	}

	/** Launches the launcher activity, then plays the steps (separated by ';'). */
	public Driver run(String steps) throws Exception {
		start(new Intent(RuntimeEnvironment.getApplication(), launcher));
		play(steps);
		return this;
	}

	public Activity top() {
		// Throws IndexOutOfBoundsException when no screen has been started yet.
		return stack.get(stack.size() - 1).get();
	}

	public String lastToast() {
		return toastTexts.isEmpty() ? null : toastTexts.get(toastTexts.size() - 1);
	}

	public void start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Fails the test as a real device would, by refusing a screen that the manifest does not
		// declare.
		if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null)
			throw new AssertionError(cls.getName() + " is not declared in the manifest");
		// A screen that is already finishing is left alone here; settle destroys it after the new
		// one starts.
		if (!stack.isEmpty() && !top().isFinishing())
			stack.get(stack.size() - 1).pause().stop();
		started.add(cls.getName());
		// setup() takes the new activity through create, start and resume, so it is on screen
		// before the wait below.
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		if (print)
			System.out.println("== start " + cls.getName());
		// The longer wait than an ordinary step gives the new screen time for its first loads and
		// any screen it opens at once.
		settle(1500);
	}

	public void play(String steps) throws Exception {
		// Steps are cut at every semicolon, so typed text cannot contain one; blank pieces, such
		// as after a trailing ';', are skipped.
		for (String step : steps.split(";"))
			if (!step.trim().isEmpty())
				step(step.trim());
	}

	private void step(String step) throws Exception {
		if (print)
			System.out.println("-- " + step);
		// Only the first colon separates the name, so an argument may itself hold colons, as in
		// type:x=a:b.
		String[] kv = step.split(":", 2);
		String arg = kv.length > 1 ? kv[1] : "";
		if (kv[0].equals("click")) {
			View v = find(arg);
			if (v == null)
				throw new AssertionError("no view " + arg + " on " + top().getClass().getSimpleName());
			View row = v;
			// Climbs from the matched view to the first clickable ancestor, stopping at a list
			// row: clicking a label inside a row without its own listener reaches the row.
			while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView) && !row.isClickable())
				row = (View) row.getParent();
			// A non-clickable list row is clicked as the list's item at its position, which is
			// what triggers an OnItemClickListener.
			if (row.getParent() instanceof AdapterView && !row.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int pos = list.getPositionForView(row);
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
			} else {
				row.performClick();
			}
		} else if (kv[0].equals("touch")) {
			// Splitting on = or , gives ["btn"] for touch:btn and ["btn","10","20"] for
			// touch:btn=10,20; without coordinates the tap lands at 1,1 inside the view.
			String[] p = arg.split("[=,]");
			View v = find(p[0]);
			float x = p.length > 2 ? Float.parseFloat(p[1]) : 1, y = p.length > 2 ? Float.parseFloat(p[2]) : 1;
			// The coordinates are relative to the view itself, because the events go straight to
			// it rather than through the window.
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		} else if (kv[0].equals("type")) {
			String[] p = arg.split("=", 2);
			View v = find(p[0]);
			// A number picker takes the integer after '='; any other view must be an EditText, and
			// type:name with no '=' empties it.
			if (v instanceof NumberPicker)
				((NumberPicker) v).setValue(Integer.parseInt(p[1]));
			else
				((EditText) v).setText(p.length > 1 ? p[1] : "");
		} else if (kv[0].equals("pick")) {
			// picker holds the last implicit intent settle saw; a pick step before any camera or
			// gallery request throws NullPointerException.
			Uri out = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (out != null) {	// a camera writes the picture where it was asked to, and answers with no data
				Files.copy(new File(arg).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				shadowOf(top()).receiveResult(picker, Activity.RESULT_OK, null);
			} else {
				// The gallery's answer: a result intent whose data points at the chosen file.
				shadowOf(top()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg))));
			}
		} else if (kv[0].equals("code")) {
			String[] p = arg.split("=", 2);
			String code = backend.codeFor(p[1]);
			((EditText) find(p[0])).setText(code != null ? code : backend.parents.codeFor(p[1]));
		} else if (kv[0].equals("approve")) {
			backend.approve(arg);
		} else if (kv[0].equals("endsessions")) {
			backend.forgetSessions();
		} else if (kv[0].equals("paid")) {
			backend.markPaid(arg);
		} else if (kv[0].equals("page")) {
			String[] p = arg.split("=", 2);
			((ViewPager) find(p[0])).setCurrentItem(Integer.parseInt(p[1]));
		} else if (kv[0].equals("say")) {
			// Splitting into at most three parts lets the text itself contain commas.
			String[] p = arg.split(",", 3);
			backend.parents.chat.say(p[0], p[1], p[2]);
		} else if (kv[0].equals("longclick")) {
			find(arg).performLongClick();
		} else if (kv[0].equals("scroll")) {
			android.widget.AbsListView list = (android.widget.AbsListView) find(arg);
			// Jumps to the top and waits before faking the end of a fling, so the listener sees
			// the list already at position 0.
			list.setSelection(0);
			settle(200);
			// The listener is read out of AbsListView by reflection; a list with no scroll
			// listener makes the call below throw NullPointerException.
			java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
			f.setAccessible(true);
			((android.widget.AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		} else if (kv[0].equals("wait")) {
			settle(Long.parseLong(arg));
		} else if (kv[0].equals("back")) {
			top().onBackPressed();
		} else if (kv[0].equals("start")) {
			// Returns without the usual wait, because start already settles for 1500 ms.
			start(new Intent().setClassName(RuntimeEnvironment.getApplication(), arg));
			return;
		} else if (kv[0].equals("backkey")) {	// the back key itself, for screens that act in onKeyDown
			top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		} else if (kv[0].equals("pull")) {	// pull:<list id>=down|up, a pull-to-refresh list pulled down (reload) or up (more)
			String[] p = arg.split("=", 2);
			// The refresh listener is read by reflection and called directly, with null as the
			// refresh view, so no pull gesture or animation happens; an argument without "=down"
			// or "=up" throws.
			java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<android.widget.ListView> l = (com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<android.widget.ListView>) f.get(find(p[0]));
			if (p[1].equals("up"))
				l.onPullUpToRefresh(null);
			else
				l.onPullDownToRefresh(null);
		} else if (kv[0].equals("stop")) {	// the stand-in stops answering
			backend.stop();
		} else if (kv[0].equals("restart")) {
			for (ActivityController<? extends Activity> c : stack)
				if (!c.get().isDestroyed())
					c.pause().stop().destroy();
			stack.clear();
			start(new Intent(RuntimeEnvironment.getApplication(), launcher));
			return;
		}
		// Every other step waits a second for the app to react; an unknown step name matches no
		// branch and only waits.
		settle(1000);
	}

	/** Finds a view by id name or shown text, in a showing dialog or popup first, then on the top screen. */
	public View find(String name) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// A dialog or popup that is showing sits above the screen, so its views are searched
		// first, as a user would see them.
		View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name) : null;
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (v == null && popup != null && popup.isShowing())
			v = find(popup.getContentView(), name);
		return v != null ? v : find(top().getWindow().getDecorView(), name);
	}

	private View find(View root, String name) {
		// getIdentifier returns 0 for an unknown id name, and the search then falls back to
		// matching shown text.
		int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
		View v = id == 0 ? null : root.findViewById(id);
		return v != null ? v : findText(root, name);
	}

	private View findText(View v, String text) {
		// The whole text must match exactly and the view must be shown; the search is depth-first
		// and returns the first match in child order.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/**
	 * Runs the main looper (and the app's background threads) for about ms of real time,
	 * following each activity and service the app starts.
	 */
	public void settle(long ms) throws Exception {
		// The loop runs on wall-clock time, and each pass advances the looper 100 ms and sleeps 20
		// ms so the app's background threads can run too.
		long end = System.currentTimeMillis() + ms;
		boolean changed = true;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Intents started from the screen are checked before those started with the
			// application context.
			Intent next = shadowOf(top()).getNextStartedActivity();
			if (next == null)
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// An intent with no component asks for a screen of the host, such as the camera or
			// gallery; it is kept for a later pick step instead of being started.
			if (next != null && next.getComponent() == null) {
				picker = next;
				if (print)
					System.out.println("== picker " + next.getAction());
			} else if (next != null) {
				// The screen being left is printed first; start then prints the new one in its own
				// settle, hence changed = false here to avoid printing it twice.
				print();
				ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
				start(next);
				// The previous screen is destroyed only if it finished itself while opening the
				// next, as a splash or login screen does.
				if (prev.get().isFinishing()) {
					prev.pause().stop().destroy();
					stack.remove(prev);
				}
				changed = false;
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				services.add(cls.getName());
				if (print)
					System.out.println("== service " + cls.getName());
				// The service is created and given one start command with flags 0 and start id 1;
				// its controller is not kept.
				Robolectric.buildService(cls, service).create().startCommand(0, 1);
			}
			// Pops every finished screen but the last and brings back the one below through
			// restart and resume, as the system does after a back press.
			while (stack.size() > 1 && top().isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				stack.get(stack.size() - 1).restart().resume();
				changed = true;
			}
			Thread.sleep(20);
		}
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Only toasts shown since the last call are copied; toasts keeps the index across calls.
		for (; toasts < shown.size(); toasts++) {
			Toast t = shown.get(toasts);
			java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
			text.setAccessible(true);
			// A toast with a custom view has its texts gathered from that view; a plain one's text
			// is read from the shadow's private field.
			toastTexts.add(t.getView() != null ? texts(t.getView(), new StringBuilder()) : (String) text.get(shadowOf(t)));
			if (print)
				System.out.println("   toast: " + lastToast());
		}
		if (changed)
			print();
	}

	private void print() throws Exception {
		if (!print)
			return;
		Activity a = top();
		View root = a.getWindow().getDecorView();
		System.out.println("screen " + a.getClass().getName() + ": " + texts(root, new StringBuilder()));
		endAnimations(root);
		// The decor is laid out again at a fixed 480 by 800 pixels, so every PNG has the same size
		// whatever the test's display.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Files are named by a two-digit counter and the screen class, e.g. 03-<simple class
		// name>.png, so a directory listing follows the run's order.
		try (FileOutputStream o = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName())))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** A drawing outside the window's frames doesn't move view animations on: the PNG shows their end state (a pushed page, not the one leaving). */
	private static void endAnimations(View v) {
		v.clearAnimation();
		if (v instanceof ViewGroup) {
			((ViewGroup) v).clearDisappearingChildren();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				endAnimations(((ViewGroup) v).getChildAt(i));
		}
	}

	public static String texts(View v, StringBuilder sb) {
		// A view that is GONE or INVISIBLE is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return sb.toString();
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().toString();
			// An empty field shows its hint in brackets, so a label "Login" and an empty EditText
			// hinted "Phone" give "Login | [Phone]".
			if (s.isEmpty() && t instanceof EditText && t.getHint() != null)
				s = "[" + t.getHint() + "]";
			if (!s.isEmpty())
				sb.append(sb.length() > 0 ? " | " : "").append(s.replace('\n', ' '));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
		return sb.toString();
	}
}
