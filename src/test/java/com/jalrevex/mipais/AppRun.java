package com.jalrevex.mipais;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.activities.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		if (server == null) {
			server = StubServer.start();
		}
		return server;
	}

	/** Runs the main looper, moving its clock on, until the condition holds (two minutes at most: the first run in a JVM loads and instruments Android). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 120000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
	}

	/** The next activity that the app starts. */
	public static Intent nextStarted() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Launches SplashActivity with the given intent, as Android starts a signed, installed app. */
	public static SplashActivity launch(Intent launch) throws Exception {
		server();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
	}

	/** Launches SplashActivity with the given intent and returns the home screen once its news list has loaded. */
	public static SourceActivity home(Intent launch) throws Exception {
		launch(launch);
		SourceActivity home = Robolectric.buildActivity(SourceActivity.class, nextStarted()).setup().get();
		waitFor(() -> list(home, R.id.vgSectionNewsList).getCount() > 0);
		return home;
	}

	/** Launches the app from its launcher entry and returns the home screen. */
	public static SourceActivity home() throws Exception {
		return home(new Intent(Intent.ACTION_MAIN));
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
}
