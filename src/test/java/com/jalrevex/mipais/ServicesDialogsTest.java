/*
 * Opens the weather, horoscope and exchange dialogs from entries of the home screen's source strip
 * and checks their data, drawables and sponsor banner against the stub server's answers. The open
 * helper clicks an entry, waits for the fragment with the given tag and returns its showing
 * dialog. The ad and banner helpers read the banner inside a dialog or a view. Page views and
 * banner loads are counted from Robolectric's captured log. The server's sponsor flag and failing
 * set are changed inside try blocks and restored in finally, so later tests see the default
 * server.
 */
package com.jalrevex.mipais;

import static com.jalrevex.mipais.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.SourceActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/**
 * The weather, horoscope and exchange dialogs opened from the source strip, their ads, the section
 * banner and the page views the analytics tracker logs.
 */
@RunWith(HttpClientRobolectricTestRunner.class)
public class ServicesDialogsTest {

	@Test
	public void weatherDialogShowsDefaultCityThenChosenCity() throws Exception {
		SourceActivity home = AppRun.home();
		AppRun.settle(home);
		Dialog d = open(home, "Clima", "weather_popup");
		assertEquals("MONTEVIDEO", text(d, R.id.tvCity).trim());
		assertTrue(text(d, R.id.tvWeatherDegress).startsWith("17"));
		// Drawables are compared by the resource id they were created from, through the drawable
		// helper.
		assertEquals(R.drawable.draw_weather_status_big_cloudy, drawable(d, R.id.ivStatusImage));
		assertEquals("Uruguay", text(d, R.id.tvCountryName));
		assertEquals("9℃", text(d, R.id.tvDew));
		assertEquals("70%", text(d, R.id.tvHumidity));
		ViewGroup days = (ViewGroup) d.findViewById(R.id.vgForecast);
		assertEquals("Miércoles", text(days.getChildAt(0), R.id.tvDayName));
		assertEquals("Sábado", text(days.getChildAt(3), R.id.tvDayName));
		assertEquals(R.drawable.draw_weather_status_rain, drawable(days.getChildAt(1), R.id.imgDayImageD));
		assertEquals("Publicidad", ad(d));

		ListView cities = (ListView) d.findViewById(R.id.lstCities);
		// Passes the row view, position 1 and id 1 to pick the second city, as a tap would.
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		assertEquals("SALTO", text(d, R.id.tvCity).trim());
		assertTrue(text(d, R.id.tvWeatherDegress).startsWith("21"));
		assertEquals(R.drawable.draw_weather_status_big_sunny, drawable(d, R.id.ivStatusImage));
		assertTrue(text(days.getChildAt(0), R.id.tvDayTemperatureD).startsWith("25"));

		// Back cancels the dialog, which frees the strip for the next entry
		d.onBackPressed();
		// Runs the callbacks posted to the main looper by the cancel, so the loading flag and
		// logged page views are final before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isLoadingSection());
		assertTrue(pageViews().contains("/clima"));
	}

	@Test
	public void horoscopeDialogListsTheTwelveSigns() throws Exception {
		Dialog d = open(AppRun.home(), "Horóscopo", "ZodiacDialogFragment");
		ListView signs = (ListView) d.findViewById(R.id.lstZodiac);
		// All twelve signs are listed, with Aries at index 0 and Piscis at index 11.
		assertEquals(12, signs.getCount());
		View aries = signs.getAdapter().getView(0, null, signs), piscis = signs.getAdapter().getView(11, null, signs);
		assertEquals("Aries", text(aries, R.id.tvZodiacName));
		assertTrue(text(aries, R.id.tvZodiacDesc).startsWith("21/3 - 19/4"));
		assertEquals(R.drawable.draw_zodiac_popup_aries, drawable(aries, R.id.ivZodiacSign));
		assertEquals("Piscis", text(piscis, R.id.tvZodiacName));
		assertEquals(R.drawable.draw_zodiac_popup_piscis, drawable(piscis, R.id.ivZodiacSign));
		assertEquals("Publicidad", ad(d));
		assertTrue(pageViews().contains("/horoscopo"));
	}

	@Test
	public void exchangeDialogShowsBuyAndSellOfFourCurrencies() throws Exception {
		Dialog d = open(AppRun.home(), "Cotizaciones", "ExchangeDialogFragment");
		assertEquals(View.VISIBLE, d.findViewById(R.id.vgTableExchange).getVisibility());
		// Buy and sell are joined with one space; the values use a comma as the decimal separator
		// with two decimals.
		assertEquals("19,10 19,70", text(d, R.id.tvDolarCompra) + " " + text(d, R.id.tvDolarVenta));
		assertEquals("24,20 25,80", text(d, R.id.tvEuroCompra) + " " + text(d, R.id.tvEuroVenta));
		assertEquals("2,50 3,90", text(d, R.id.tvPesoArgCompra) + " " + text(d, R.id.tvPesoArgVenta));
		assertEquals("8,90 10,20", text(d, R.id.tvRealCompra) + " " + text(d, R.id.tvRealVenta));
		assertEquals("Publicidad", ad(d));
		assertTrue(pageViews().contains("/cotizaciones"));
	}

	@Test
	public void sectionBannerAndPageViewFollowEachListLoad() throws Exception {
		SourceActivity home = AppRun.home();
		MiPaisApplication app = (MiPaisApplication) home.getApplication();
		assertEquals("Publicidad", ad(home.findViewById(R.id.vgAds)));
		// Exactly one banner load is logged after start; switching to source 2 must raise the
		// count to 2.
		assertEquals(1, bannerLoads());
		AppRun.click(AppRun.entry(home, "Noticias Diarias"));
		AppRun.waitFor(() -> app.getCurrentSource().getId() == 2 && AppRun.list(home, R.id.vgSectionNewsList).getCount() > 0
				&& bannerLoads() == 2);
		assertEquals("Publicidad", ad(home.findViewById(R.id.vgAds)));
		// The exact list fixes the order of page views: the start page, then the first section of
		// each source as it loads.
		assertEquals(List.of("/inicio", "/fuente/1/El Diario/11/Portada", "/fuente/2/Noticias Diarias/21/Última hora"), pageViews());
	}

	@Test
	public void dialogsShowNoAdWithoutSponsor() throws Exception {
		StubServer server = AppRun.server();
		server.sponsor = false;
		try {
			SourceActivity home = AppRun.home();
			Dialog weather = open(home, "Clima", "weather_popup");
			// Without a sponsor, the banner view exists but has no children.
			assertEquals(0, banner(weather).getChildCount());
			weather.onBackPressed();
			// The horoscope entry is opened only after the weather dialog's cancel has cleared the
			// loading flag.
			AppRun.waitFor(() -> !home.isLoadingSection());
			assertEquals(0, banner(open(home, "Horóscopo", "ZodiacDialogFragment")).getChildCount());
		} finally {
			server.sponsor = true;
		}
	}

	@Test
	public void failedMarketsLeaveTheExchangeEntryWithoutDialog() throws Exception {
		StubServer server = AppRun.server();
		server.failing.add("cotizaciones");
		try {
			SourceActivity home = AppRun.home();
			// A failed markets request at start leaves no exchange data, so the entry has nothing
			// to show and logs no page view.
			assertNull(((MiPaisApplication) home.getApplication()).getExchange());
			AppRun.click(AppRun.entry(home, "Cotizaciones"));
			assertNull(home.getFragmentManager().findFragmentByTag("ExchangeDialogFragment"));
			assertFalse(pageViews().contains("/cotizaciones"));
			// the other entries still open their dialogs
			open(home, "Clima", "weather_popup");
		} finally {
			server.failing.remove("cotizaciones");
		}
	}

	/** Taps the strip entry and returns the dialog of the fragment with that tag. */
	private static Dialog open(SourceActivity home, String entry, String tag) throws Exception {
		AppRun.click(AppRun.entry(home, entry));
		AppRun.waitFor(() -> home.getFragmentManager().findFragmentByTag(tag) != null);
		Dialog d = ((DialogFragment) home.getFragmentManager().findFragmentByTag(tag)).getDialog();
		// Fails at once if the fragment exists but its dialog is not showing.
		assertTrue(d.isShowing());
		return d;
	}

	/** The ad view under the root: a dialog or a view. */
	private static ViewGroup banner(Object root) {
		return (ViewGroup) AppRun.view(root, R.id.mBannerView);
	}

	/** The text of the ad the banner under the root shows, once loaded. */
	private static String ad(Object root) throws Exception {
		ViewGroup banner = banner(root);
		// Waits for the ad's first child to be a TextView, then requires the banner itself to be
		// visible before reading its text.
		AppRun.waitFor(() -> banner.getChildAt(0) instanceof TextView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		return ((TextView) banner.getChildAt(0)).getText().toString();
	}

	private static int drawable(Object root, int id) {
		// getCreatedFromResId gives the drawable resource id the image was built from, which the
		// tests compare with R.drawable constants.
		return shadowOf(((ImageView) AppRun.view(root, id)).getDrawable()).getCreatedFromResId();
	}

	/** The paths of the page views the tracker logged. */
	private static List<String> pageViews() {
		// Strips the "pageview" word and the token after it, so a message "pageview abc /clima"
		// becomes "/clima".
		return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().map(l -> l.msg.replaceFirst("^pageview \\S+ ", ""))
				.collect(Collectors.toList());
	}

	private static long bannerLoads() {
		// Counts only log lines under the "Sample" tag whose text is exactly "Banner loading
		// completed".
		return ShadowLog.getLogsForTag("Sample").stream().filter(l -> l.msg.equals("Banner loading completed")).count();
	}
}
