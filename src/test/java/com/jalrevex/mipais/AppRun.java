package com.jalrevex.mipais;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.activities.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the app in Robolectric as a user would: the stub server, the launcher activity, and the
 * main looper while the app's AsyncTasks run on their own threads.
 */
public final class AppRun {

	private static StubServer server;

	private AppRun() {
	}

	/** The stub server, started once for the test JVM. */
	public static synchronized StubServer server() throws Exception {
		// One server for the whole JVM, so request counts and the failing set carry over between
		// tests. Callers compare before and after.
		if (server == null) {
			server = StubServer.start();
		}
		return server;
	}

	/** Runs the main looper, moving its clock on, until the condition holds (two minutes at most: the first run in a JVM loads and instruments Android). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline uses wall-clock time, because idleFor moves the looper's own clock on.
		long end = System.currentTimeMillis() + 120000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// The short sleep gives the AsyncTask threads time to post their results between
			// looper runs.
			Thread.sleep(5);
		}
	}

	/** The next activity that the app starts. */
	public static Intent nextStarted() throws InterruptedException {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so the array keeps the one taken
		// when the condition first held.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Launches SplashActivity with the given intent, as Android starts a signed, installed app. */
	public static ActivityController<SplashActivity> launch(Intent launch) throws Exception {
		// The server is running before the splash sends its first request.
		server();
		Application app = RuntimeEnvironment.getApplication();
		// The signature is set before the activity is built, so it is in place when the splash
		// starts.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		return Robolectric.buildActivity(SplashActivity.class, launch).setup();
	}

	/** Launches SplashActivity with the given intent and returns the home screen's controller once its news list has loaded. */
	public static ActivityController<SourceActivity> homeController(Intent launch) throws Exception {
		launch(launch);
		// Robolectric does not run started activities, so the home screen is built from the intent
		// the splash started.
		ActivityController<SourceActivity> home = Robolectric.buildActivity(SourceActivity.class, nextStarted()).setup();
		waitFor(() -> list(home.get(), R.id.vgSectionNewsList).getCount() > 0);
		return home;
	}

	/** Launches SplashActivity with the given intent and returns the home screen once its news list has loaded. */
	public static SourceActivity home(Intent launch) throws Exception {
		return homeController(launch).get();
	}

	/** Launches the app from its launcher entry and returns the home screen. */
	public static SourceActivity home() throws Exception {
		return home(new Intent(Intent.ACTION_MAIN));
	}

	/** Waits until the home screen's featured list has loaded too, then lets the lists' 700 ms source-switch unlock timers run. */
	public static void settle(Activity home) throws InterruptedException {
		waitFor(() -> list(home, R.id.vgNewsListExtra).getCount() > 0);
		// One second of looper time covers the 700 ms timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The news list inside the given container. */
	public static ListView list(Activity a, int container) {
		return (ListView) a.findViewById(container).findViewById(android.R.id.list);
	}

	/** Clicks a view as the user does, then lets the main looper run. */
	public static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view id under root: an activity, a dialog or a view. */
	public static View view(Object root, int id) {
		// Activity and Dialog are not Views, so each gets its own branch. Any other root must be a
		// View, or the cast fails.
		return root instanceof Activity ? ((Activity) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
	}

	/** The text of the TextView id under root (see {@link #view}). */
	public static String text(Object root, int id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	/** The headlines that the news list inside the container shows. */
	public static List<String> headlines(Activity a, int container) {
		List<String> l = new ArrayList<String>();
		ListView list = list(a, container);
		for (int i = 0; i < list.getCount(); i++) {
			l.add(((News) list.getItemAtPosition(i)).getHeadline());
		}
		return l;
	}

	/** The entry of the source strip named name. */
	public static View entry(Activity home, String name) {
		ViewGroup strip = (ViewGroup) home.findViewById(R.id.vgSourceWidget);
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (text(strip.getChildAt(i), R.id.tvSourceWidgetName).equals(name)) {
				return strip.getChildAt(i);
			}
		}
		throw new AssertionError(name);
	}

	/** Taps the news item id in the list and waits until its detail shows. */
	public static void open(Activity home, ListView list, long id) throws InterruptedException {
		int i = 0;
		// The id must be in the list. This loop never stops at the end.
		while (((News) list.getItemAtPosition(i)).getId() != id) {
			i++;
		}
		String headline = ((News) list.getItemAtPosition(i)).getHeadline();
		list.performItemClick(null, i, i);
		// The wait also checks the title, so opening a second item does not pass on the detail
		// still showing the first one.
		waitFor(() -> home.findViewById(R.id.tvNewsContent) != null && text(home, R.id.tvNewsTitle).equals(headline));
	}

	/** The number of requests the (started) server received whose URI contains all the parts. */
	public static long asked(String... parts) {
		// Throws if server() was never called.
		return server.requests.stream().filter(r -> List.of(parts).stream().allMatch(r.uri()::contains)).count();
	}

	/** Waits for an alert showing the message, then closes it. */
	public static void alert(String message) throws InterruptedException {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a null message into "null", which does not match.
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		// Dismissed so that the next wait for an alert does not stop on this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}
}
