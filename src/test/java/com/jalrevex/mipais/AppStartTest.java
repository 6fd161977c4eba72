/*
 * Starts the app in Robolectric through AppRun against the shared stub server and checks the
 * normal path to the home screen. It also checks three other paths: sections that fail to load,
 * leaving and returning to the splash during the version check, and a mandatory version above the
 * app's. Tests that change the server's failing set or version map undo the change in a finally
 * block, because the same server answers every later test in the JVM.
 */
package com.jalrevex.mipais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.SourceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start: splash screen, version check, start-up services, home screen. Prints what the
 * home screen shows.
 */
@RunWith(HttpClientRobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsHomeScreen() throws Exception {
		SourceActivity home = AppRun.home();
		MiPaisApplication app = (MiPaisApplication) home.getApplication();

		List<String> strip = new ArrayList<String>();
		ViewGroup vgSourceWidget = (ViewGroup) home.findViewById(R.id.vgSourceWidget);
		for (int i = 0; i < vgSourceWidget.getChildCount(); i++) {
			View item = vgSourceWidget.getChildAt(i);
			if (item.getVisibility() == View.VISIBLE) {
				strip.add(AppRun.text(item, R.id.tvSourceWidgetName));
			}
		}
		// The banner shows the section name in lower case, so the check at the end compares both
		// sides lowercased.
		String section = AppRun.text(home.findViewById(R.id.vgSectionSelection), R.id.tvSectionName);
		List<String> headlines = AppRun.headlines(home, R.id.vgSectionNewsList);

		System.out.println("Home screen");
		System.out.println("  sources:  " + strip);
		System.out.println("  section:  " + section);
		for (String h : headlines) {
			System.out.println("  - " + h);
		}
		System.out.println("  featured: " + AppRun.text(home, R.id.tvTitleListExtra));

		// After start, the current section must be the first section of the first source, and the
		// strip must list more than one source.
		assertEquals(app.getSources().getSources().get(0).getSections().get(0), app.getCurrentSection());
		assertTrue(strip.size() > 1);
		assertEquals(app.getCurrentSection().getName().toLowerCase(), section.toLowerCase());
	}

	@Test
	public void failedSectionsOfTheFirstSourceOfferAReloadThatOpensTheHomeScreen() throws Exception {
		StubServer server = AppRun.server();
		String lost = RuntimeEnvironment.getApplication().getString(R.string.general_lost_content_message);
		// With this part failing, loading the first source's sections fails, and the app shows the
		// lost-content alert that the wait below looks for.
		server.failing.add("secciones");
		try {
			AppRun.launch(new Intent(Intent.ACTION_MAIN));
			AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& lost.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		} finally {
			server.failing.remove("secciones");
		}
		// The part no longer fails, so the alert's positive button reloads and starts the home
		// screen.
		AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(SourceActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void returningToTheSplashBeforeTheVersionCheckEndsWaitsForIt() throws Exception {
		// The whole pause, stop, restart and resume cycle runs while this test holds the server's
		// lock, so the splash comes back before the version check has its answer.
		synchronized (AppRun.server()) {
			AppRun.launch(new Intent(Intent.ACTION_MAIN)).pause().stop().restart().start().resume();
		}
		assertEquals(SourceActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void mandatoryVersionAboveTheAppsStopsAtTheUpdateDialog() throws Exception {
		StubServer server = AppRun.server();
		String last = server.version.get("LastMandatoryVersion");
		server.version.put("LastMandatoryVersion", "9.0");
		try {
			AppRun.launch(new Intent(Intent.ACTION_MAIN));
			AppRun.alert(RuntimeEnvironment.getApplication().getString(R.string.should_update_app_text));
			// No activity has been started: the app stops at the update alert.
			assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			server.version.put("LastMandatoryVersion", last);
		}
	}
}
