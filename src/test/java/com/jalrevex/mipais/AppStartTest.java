package com.jalrevex.mipais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.SourceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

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
				strip.add(((TextView) item.findViewById(R.id.tvSourceWidgetName)).getText().toString());
			}
		}
		String section = ((TextView) home.findViewById(R.id.vgSectionSelection).findViewById(R.id.tvSectionName)).getText().toString();
		List<String> headlines = new ArrayList<String>();
		ListView list = AppRun.list(home, R.id.vgSectionNewsList);
		for (int i = 0; i < list.getCount(); i++) {
			headlines.add(((News) list.getItemAtPosition(i)).getHeadline());
		}
		String featured = ((TextView) home.findViewById(R.id.tvTitleListExtra)).getText().toString();

		System.out.println("Home screen");
		System.out.println("  sources:  " + strip);
		System.out.println("  section:  " + section);
		for (String h : headlines) {
			System.out.println("  - " + h);
		}
		System.out.println("  featured: " + featured);

		assertEquals(app.getSources().getSources().get(0).getSections().get(0), app.getCurrentSection());
		assertTrue(strip.size() > 1);
		assertEquals(app.getCurrentSection().getName().toLowerCase(), section.toLowerCase());
		assertTrue(AppRun.server().requests.stream().anyMatch(r -> r.uri().contains("s=noticias")));
	}

	@Test
	public void mandatoryVersionAboveTheAppsStopsAtTheUpdateDialog() throws Exception {
		StubServer server = AppRun.server();
		String last = server.version.get("LastMandatoryVersion");
		server.version.put("LastMandatoryVersion", "9.0");
		try {
			AppRun.launch(new Intent(Intent.ACTION_MAIN));
			AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.should_update_app_text),
					Shadows.shadowOf(dialog).getMessage().toString());
			assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			server.version.put("LastMandatoryVersion", last);
		}
	}
}
