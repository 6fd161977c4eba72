package com.jalrevex.mipais;

import static com.jalrevex.mipais.AppRun.asked;
import static com.jalrevex.mipais.AppRun.headlines;
import static com.jalrevex.mipais.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrevex.mipais.common.model.Section;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.Team;
import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.BrowserActivity;
import com.jalrevex.mipais.ui.activities.SourceActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Browsing from the home screen: sections, refresh, sources, web sources, the featured panel and
 * the "Mi Equipo" filter.
 */
@RunWith(HttpClientRobolectricTestRunner.class)
public class BrowsingTest {

	/** Taps the section named name in the section picker. */
	private static void pick(SourceActivity home, String name) {
		ListView l = AppRun.list(home, R.id.vgSectionSelection);
		int pos = 0;
		// The name must be in the picker. This loop never stops at the end.
		while (!((Section) l.getItemAtPosition(pos)).getName().equals(name)) {
			pos++;
		}
		// A real row is passed, with its position as the id.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	/** Taps the section named name in the section picker, and waits until its news load and its name shows. */
	private static void tapSection(SourceActivity home, String name) throws Exception {
		pick(home, name);
		MiPaisApplication app = (MiPaisApplication) home.getApplication();
		// Waits for both the current section and the lower-cased banner text, since they change at
		// different times.
		AppRun.waitFor(() -> app.getCurrentSection().getName().equals(name) && text(home, R.id.tvSectionName).equals(name.toLowerCase()));
	}

	@Test
	public void changingSectionShowsItsNewsAndNameBanner() throws Exception {
		SourceActivity home = AppRun.home();
		tapSection(home, "Política");
		assertEquals(List.of("Acuerdo entre los partidos por la educación", "El intendente presentó su gabinete"),
				headlines(home, R.id.vgSectionNewsList));
		View banner = home.findViewById(R.id.vgSectionNameBlock);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(((MiPaisApplication) home.getApplication()).getCurrentSection().getBackGroundColor(),
				((ColorDrawable) banner.getBackground()).getColor());
	}

	@Test
	public void refreshAsksTheServerAgainAndShowsItsAnswer() throws Exception {
		ActivityController<SourceActivity> controller = AppRun.homeController(new Intent(Intent.ACTION_MAIN));
		SourceActivity home = controller.get();
		// Counted before the refresh, because the shared server also counts other tests' requests.
		long before = asked("s=noticias", "sectionId=11");
		ListView list = AppRun.list(home, R.id.vgSectionNewsList);
		// A new adapter marks the answer's arrival.
		Object adapter = list.getAdapter();
		AppRun.click(home.findViewById(R.id.btnRefresh));
		AppRun.waitFor(() -> list.getAdapter() != adapter);
		// Exactly one request for each refresh.
		assertEquals(before + 1, asked("s=noticias", "sectionId=11"));
		assertEquals(List.of("El Parlamento aprueba la ley de presupuesto", "Lluvias intensas en el litoral", "Nuevo horario de ómnibus"),
				headlines(home, R.id.vgSectionNewsList));

		// an answer that comes after the screen has closed only closes the loading dialog
		Dialog loading;
		// The monitor is held from the tap until after destroy, so the answer can only arrive once
		// the screen is gone.
		synchronized (AppRun.server()) {
			AppRun.click(home.findViewById(R.id.btnRefresh));
			loading = ShadowDialog.getLatestDialog();
			// Waits until the request has reached the server, so the screen closes with it in
			// flight.
			AppRun.waitFor(() -> asked("s=noticias", "sectionId=11") == before + 2);
			controller.pause().stop().destroy();
		}
		// The loading dialog must close even though its activity has been destroyed.
		AppRun.waitFor(() -> !loading.isShowing());
	}

	@Test
	public void featuredPanelShowsTheFeaturedSectionOrTheFeaturedUrl() throws Exception {
		SourceActivity home = AppRun.home();
		// Portada's featured section is Política: its name and its news in the small list
		AppRun.waitFor(() -> AppRun.list(home, R.id.vgNewsListExtra).getCount() > 0);
		assertEquals("POLÍTICA", text(home, R.id.tvTitleListExtra));
		assertEquals(List.of("Acuerdo entre los partidos por la educación", "El intendente presentó su gabinete"),
				headlines(home, R.id.vgNewsListExtra));

		// Especiales has a featured URL: a WebView shows it in the panel, without a title
		tapSection(home, "Especiales");
		ViewGroup panel = (ViewGroup) home.findViewById(R.id.vgNewsListExtra);
		// The panel's content is replaced by a WebView, so the wait checks the child's type.
		AppRun.waitFor(() -> panel.getChildCount() > 0 && panel.getChildAt(0) instanceof WebView);
		assertEquals("http://www.newspaper.example/especiales/presupuesto.html",
				shadowOf((WebView) panel.getChildAt(0)).getLastLoadedUrl());
		assertEquals(View.GONE, home.findViewById(R.id.tvTitleListExtra).getVisibility());

		// back to a section with a featured section: the list replaces the page
		tapSection(home, "Deportes");
		// The list is absent while the WebView is still in the panel, hence the null check.
		AppRun.waitFor(() -> AppRun.list(home, R.id.vgNewsListExtra) != null && AppRun.list(home, R.id.vgNewsListExtra).getCount() > 0);
		assertEquals("PORTADA", text(home, R.id.tvTitleListExtra));
	}

	@Test
	public void tappingAnotherSourceLoadsItsSectionsAndNewsOnceAfterTheDelay() throws Exception {
		SourceActivity home = AppRun.home();
		MiPaisApplication app = (MiPaisApplication) home.getApplication();
		Source other = app.getSources().getSources().get(1);
		View entry = AppRun.entry(home, other.getName());
		AppRun.settle(home); // no unlock timer left to end the switch early
		long before = asked("s=secciones", "sourceId=2"), logo = asked("/logos/noticias.png");
		entry.performClick();
		entry.performClick(); // dropped: a switch is under way
		// 700 ms is under the 800 ms delay, so no request is sent yet. The wait below moves the
		// clock past the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(before, asked("s=secciones", "sourceId=2")); // asked only 800 ms after the tap
		// the news come after every sections answer (one task at a time)
		AppRun.waitFor(() -> headlines(home, R.id.vgSectionNewsList).equals(List.of("Corte de luz en el centro",
				"Llegó el primer crucero de la temporada")) && text(home, R.id.tvSectionName).equals("última hora"));
		// One request despite two taps.
		assertEquals(before + 1, asked("s=secciones", "sourceId=2"));
		assertEquals(other, app.getCurrentSource());
		assertEquals(other.getBackGroundColor(), ((ColorDrawable) home.findViewById(R.id.frHeader).getBackground()).getColor());
		AppRun.waitFor(() -> asked("/logos/noticias.png") > logo); // its header logo
		// The chosen source's entry leaves the strip, and the one it replaced shows again.
		assertEquals(View.GONE, entry.getVisibility());
		assertEquals(View.VISIBLE, AppRun.entry(home, "El Diario").getVisibility());
	}

	@Test
	public void tappingTheWebSourceOpensItsPageInTheBrowser() throws Exception {
		AppRun.click(AppRun.entry(AppRun.home(), "Blog"));
		Intent browse = AppRun.nextStarted();
		assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
		// The page address travels in the "browser_url" extra.
		assertEquals("http://www.daily-news.example/blog/index.html", browse.getStringExtra("browser_url"));
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, browse).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webContet);
		AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://www.daily-news.example/blog/index.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void miEquipoShowsOnlyTheChosenTeamsNewsAndUncheckingShowsAll() throws Exception {
		SourceActivity home = AppRun.home();
		CheckBox check = (CheckBox) home.findViewById(R.id.mi_equipo_checkbox);
		Spinner team = (Spinner) home.findViewById(R.id.mi_equipo_spinner_two);
		assertEquals(View.GONE, check.getVisibility()); // Portada has no tournaments
		tapSection(home, "Deportes");
		assertEquals(View.VISIBLE, check.getVisibility());
		assertEquals(View.GONE, team.getVisibility());
		assertEquals(3, headlines(home, R.id.vgSectionNewsList).size());
		// Waits for the first load before keeping the adapter, so the comparison below sees a
		// reload.
		AppRun.waitFor(() -> AppRun.list(home, R.id.vgNewsListExtra).getCount() == 3); // Portada's news
		ListAdapter featured = AppRun.list(home, R.id.vgNewsListExtra).getAdapter();

		// checking filters by the first tournament's first team, but not the featured panel (Portada)
		AppRun.click(check);
		AppRun.waitFor(() -> headlines(home, R.id.vgSectionNewsList).equals(List.of("Atlético Costa ganó el clásico")));
		assertEquals(View.VISIBLE, team.getVisibility());
		// The featured panel reloads but keeps all three items, so the filter does not apply to
		// it.
		AppRun.waitFor(() -> AppRun.list(home, R.id.vgNewsListExtra).getAdapter() != featured);
		assertEquals(3, AppRun.list(home, R.id.vgNewsListExtra).getCount());

		// choosing another team (a touch, then the choice) shows only its news
		team.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		team.setSelection(1);
		AppRun.waitFor(() -> headlines(home, R.id.vgSectionNewsList).equals(List.of("Club Rambla presentó a su nuevo técnico")));

		// the saved team (a slug with a hyphen) is checked and selected again when the section comes back
		tapSection(home, "Política");
		assertEquals(View.GONE, check.getVisibility());
		tapSection(home, "Deportes");
		AppRun.waitFor(() -> headlines(home, R.id.vgSectionNewsList).equals(List.of("Club Rambla presentó a su nuevo técnico")));
		assertTrue(check.isChecked());
		assertEquals("club-rambla", ((Team) team.getSelectedItem()).getSlug());

		// unchecking shows all of them again
		AppRun.click(check);
		AppRun.waitFor(() -> headlines(home, R.id.vgSectionNewsList).size() == 3);
		assertEquals(View.GONE, team.getVisibility());
	}

	@Test
	public void miEquipoCheckedAfterTheSportsNewsFailedToLoadFiltersTheSportsSection() throws Exception {
		// the picked section's filter shows although the shown (current) section stays the previous one
		SourceActivity home = AppRun.home();
		StubServer server = AppRun.server();
		server.failing.add("noticias");
		try {
			// pick, not tapSection: the section never becomes current, so tapSection would time
			// out.
			pick(home, "Deportes");
			// The alert is closed before the failure is removed.
			AppRun.alert(home.getString(R.string.section_error_loading_news));
		} finally {
			server.failing.remove("noticias");
		}
		CheckBox check = (CheckBox) home.findViewById(R.id.mi_equipo_checkbox);
		assertEquals(View.VISIBLE, check.getVisibility());
		AppRun.click(check);
		// Stops early if the checkbox hides, so that case fails at the next assert instead of
		// timing out.
		AppRun.waitFor(() -> check.getVisibility() != View.VISIBLE || headlines(home, R.id.vgSectionNewsList).size() == 1);
		assertEquals(View.VISIBLE, check.getVisibility());
		assertEquals(List.of("Atlético Costa ganó el clásico"), headlines(home, R.id.vgSectionNewsList));
	}
}
