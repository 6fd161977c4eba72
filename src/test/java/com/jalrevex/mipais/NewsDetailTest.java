/*
 * Drives the home screen of SourceActivity against the stub server and checks what a reader sees
 * when opening a news item: its text, image pager, font size, related items, audio and e-mail
 * intents, comments and rating. Each test opens an item from the section list by id through
 * AppRun, then acts on views found by id. Comments and rating both need a user, so sending either
 * opens the "login_popup" dialog, which the login helper fills. Some tests toggle state on the
 * shared StubServer, such as its failing set, and restore it in a finally block.
 */
package com.jalrevex.mipais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.SourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading a news item from the home screen: detail, font size, related news, audio, e-mail share,
 * login, comments and rating.
 */
@RunWith(HttpClientRobolectricTestRunner.class)
public class NewsDetailTest {

	@Test
	public void readsANewsItemWithItsImagesAndRelatedNews() throws Exception {
		SourceActivity home = AppRun.home();
		AppRun.open(home, AppRun.list(home, R.id.vgSectionNewsList), 103L);
		assertEquals("Rige desde el lunes.", AppRun.text(home, R.id.tvNewsContent).trim());
		ViewPager pager = (ViewPager) home.findViewById(R.id.imgNewsImage);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.circles).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.news_video_frame).getVisibility());
		// Waits until the pager has built its first page and that page's image has a drawable, so
		// the image load finishes inside this test.
		AppRun.waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

		TextView body = (TextView) home.findViewById(R.id.tvNewsContent);
		// Font sizes are compared in pixels through sp(), because getTextSize returns pixels on
		// whatever density the test runs with.
		assertEquals(sp(19), body.getTextSize(), 0.01);
		((SeekBar) home.findViewById(R.id.skbFontSize)).setProgress(8);
		// Only progress 8 is pinned here, at 24 sp; the test does not fix how other progress
		// values map to sizes.
		assertEquals(sp(24), body.getTextSize(), 0.01);

		// related news: the section's other items, without the one shown; a tap opens it in place
		ListView related = AppRun.list(home, R.id.vgNewsListExtraDetail);
		// Item 103 is open, so the related list holds the other two items, 101 and 102, in that
		// order.
		assertEquals(2, related.getCount());
		assertEquals(101L, (long) ((News) related.getItemAtPosition(0)).getId());
		assertEquals(102L, (long) ((News) related.getItemAtPosition(1)).getId());
		// Opening 101 from the related list checks that a tap there loads the item on the same
		// screen.
		AppRun.open(home, related, 101L);
	}

	@Test
	public void playsTheAudioAndSharesByEmail() throws Exception {
		SourceActivity home = AppRun.home();
		AppRun.open(home, AppRun.list(home, R.id.vgSectionNewsList), 101L);
		AppRun.click(home.findViewById(R.id.btnAudio));
		Intent audio = AppRun.nextStarted();
		assertEquals(Intent.ACTION_VIEW, audio.getAction());
		assertEquals("audio/*", audio.getType());
		// The audio intent carries the item's mp3 URL as data with a generic audio MIME type,
		// leaving the choice of player to the system.
		assertEquals("http://www.newspaper.example/audios/101.mp3", audio.getDataString());

		AppRun.click(home.findViewById(R.id.btnShareMail));
		Intent chooser = AppRun.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		// The subject is the localized prefix from resources, one space, then the headline.
		assertEquals(home.getString(R.string.news_detail_email_subject) + " El Parlamento aprueba la ley de presupuesto",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned html = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		String text = html.toString();
		for (String s : new String[] { "El Parlamento aprueba la ley de presupuesto", "La votación terminó pasada la medianoche.",
				"La ley fue aprobada con 55 votos.", "Nota completa: http://www.newspaper.example/nota/101" }) {
			assertTrue(text, text.contains(s));
		}
		// The HTML body must render exactly one inline image as an ImageSpan.
		assertEquals(1, html.getSpans(0, html.length(), ImageSpan.class).length);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void postsACommentAfterLoggingInAndTheServerStoresIt() throws Exception {
		StubServer server = AppRun.server();
		ActivityController<SourceActivity> controller = AppRun.homeController(new Intent(Intent.ACTION_MAIN));
		SourceActivity home = controller.get();
		MiPaisApplication app = (MiPaisApplication) home.getApplication();
		AppRun.open(home, AppRun.list(home, R.id.vgSectionNewsList), 101L);
		AppRun.click(home.findViewById(R.id.btnComment));
		View panel = ((ViewGroup) home.findViewById(R.id.vgCommentsFragment)).getChildAt(0);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListView comments = (ListView) panel.findViewById(android.R.id.list);
		AppRun.waitFor(() -> comments.getAdapter() != null && comments.getCount() > 0);
		assertEquals("Ya era hora.", row(comments, 0, R.id.tvComment));
		// a text without a size of its own gets the app's font size, also on a dense screen
		TextView first = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tvComment);
		// With the xhdpi qualifier, scaledDensity is 2 at font scale 1, so sp(14) is 28 px; a size
		// that ignored density would read 14 and fail.
		assertEquals(sp(14), first.getTextSize(), 0.01);

		// a blank comment sends nothing and asks for no login
		long sent = AppRun.asked("comentar.nota");
		EditText et = (EditText) panel.findViewById(R.id.etComment);
		et.setText("   ");
		AppRun.click(panel.findViewById(R.id.btnSendComment));
		// No login fragment means the blank text was rejected before the login step.
		assertNull(home.getFragmentManager().findFragmentByTag("login_popup"));

		// without a user, sending opens the login dialog, which checks its fields and the password
		et.setText("Buena noticia para las escuelas.");
		AppRun.click(panel.findViewById(R.id.btnSendComment));
		login(home, " ", "clave123");
		// A username of a single space counts as empty, the same as an empty password two lines
		// down.
		AppRun.alert(home.getString(R.string.login_dialog_empty_data));
		login(home, "lector", "");
		AppRun.alert(home.getString(R.string.login_dialog_empty_data));
		login(home, "lector", "otra");
		AppRun.alert(home.getString(R.string.login_dialog_login_invalid));
		// Three refused logins store no user and send nothing.
		assertNull(app.getLoggedUser());
		assertEquals(sent, AppRun.asked("comentar.nota"));

		// the right password logs in and sends the comment, which the server stores and the list shows on top
		login(home, "lector", "clave123");
		AppRun.waitFor(() -> "Su comentario fue recibido".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5001", app.getLoggedUser().getUserId());
		assertNull(home.getFragmentManager().findFragmentByTag("login_popup"));
		// The new comment is row 0, so the list puts it above the earlier comment.
		assertEquals("Buena noticia para las escuelas.", row(comments, 0, R.id.tvComment));
		assertEquals("lector", row(comments, 0, R.id.tvUsername));
		assertEquals("", et.getText().toString());
		assertEquals("Buena noticia para las escuelas.", server.comments.get(101L).get(0).get("CONTENIDO"));
		assertEquals("5001", server.comments.get(101L).get(0).get("UID"));

		// a send answered after the screen has closed only closes the loading dialog
		Dialog loading;
		// The click and the wait for the count to reach sent + 2 (the first send plus this one)
		// happen while this thread holds the server's monitor. The activity is then destroyed
		// before the monitor is released, so any server code that synchronizes on the server
		// cannot answer before the screen is gone.
		synchronized (server) {
			et.setText("Otra opinión.");
			AppRun.click(panel.findViewById(R.id.btnSendComment));
			// Taken right after the click, this is the loading dialog that the send shows.
			loading = ShadowDialog.getLatestDialog();
			AppRun.waitFor(() -> AppRun.asked("comentar.nota") == sent + 2);
			controller.pause().stop().destroy();
		}
		// The late answer must still dismiss the loading dialog of the destroyed screen.
		AppRun.waitFor(() -> !loading.isShowing());
	}

	@Test
	public void aCommentSentAfterTheListFailedShowsAndATouchOnTheNewsClosesThePanel() throws Exception {
		StubServer server = AppRun.server();
		SourceActivity home = AppRun.home();
		AppRun.open(home, AppRun.list(home, R.id.vgSectionNewsList), 103L);
		View panel = ((ViewGroup) home.findViewById(R.id.vgCommentsFragment)).getChildAt(0);
		// Only the comment list request fails; the name is removed in finally once the empty view
		// shows, so the later send reaches the server.
		server.failing.add("comentarios");
		try {
			AppRun.click(home.findViewById(R.id.btnComment));
			// The empty view turning visible is how the test knows the failed load finished.
			AppRun.waitFor(() -> panel.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		} finally {
			server.failing.remove("comentarios");
		}
		((EditText) panel.findViewById(R.id.etComment)).setText("Clara y breve.");
		AppRun.click(panel.findViewById(R.id.btnSendComment));
		login(home, "lector", "clave123");
		AppRun.waitFor(() -> "Su comentario fue recibido".equals(ShadowToast.getTextOfLatestToast()));
		ListView comments = (ListView) panel.findViewById(android.R.id.list);
		// A successful send after a failed load must show the list again in place of the empty
		// view.
		assertEquals(View.VISIBLE, comments.getVisibility());
		assertEquals("Clara y breve.", row(comments, 0, R.id.tvComment));

		// the open panel locks the news text, and a touch on it closes the panel
		View content = ((ViewGroup) home.findViewById(R.id.vgContent)).getChildAt(0).findViewById(R.id.vgContent);
		// A bare ACTION_DOWN at (0, 0) with zero times and no meta state is enough for the panel
		// to close.
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AppRun.waitFor(() -> panel.getVisibility() == View.GONE);
	}

	@Test
	public void ratesANewsItem() throws Exception {
		StubServer server = AppRun.server();
		SourceActivity home = AppRun.home();
		AppRun.open(home, AppRun.list(home, R.id.vgSectionNewsList), 102L);
		// with the comments panel open, the rate button closes it and then opens the rate panel
		AppRun.click(home.findViewById(R.id.btnComment));
		View comments = ((ViewGroup) home.findViewById(R.id.vgCommentsFragment)).getChildAt(0);
		View panel = ((ViewGroup) home.findViewById(R.id.vgRateFragment)).getChildAt(0);
		assertEquals(View.VISIBLE, comments.getVisibility());
		AppRun.click(home.findViewById(R.id.btnRate));
		AppRun.waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, comments.getVisibility());
		RatingBar stars = (RatingBar) panel.findViewById(R.id.rtbStars);

		AppRun.click(panel.findViewById(R.id.btnSendRate));
		// With no stars set the rating is 0, which triggers the empty-rating alert without asking
		// for a login.
		AppRun.alert(home.getString(R.string.news_detail_rate_empty));
		assertNull(home.getFragmentManager().findFragmentByTag("login_popup"));

		stars.setRating(4);
		AppRun.click(panel.findViewById(R.id.btnSendRate));
		login(home, "lector", "clave123");
		AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Gracias por su voto."));
		assertFalse(stars.isEnabled());
		assertFalse(panel.findViewById(R.id.btnSendRate).isEnabled());
		// After a successful vote both the stars and the send button are disabled, and the server
		// records 4 for item 102.
		assertTrue(server.ratings.get(102L).contains(4));
	}

	/** Fills and sends the login dialog that is showing. */
	private static void login(SourceActivity home, String user, String password) throws Exception {
		// The helper waits for the fragment by tag, so it also works when the dialog from an
		// earlier failed attempt is still open.
		AppRun.waitFor(() -> home.getFragmentManager().findFragmentByTag("login_popup") != null);
		View v = ((DialogFragment) home.getFragmentManager().findFragmentByTag("login_popup")).getView();
		((EditText) v.findViewById(R.id.etUsername)).setText(user);
		((EditText) v.findViewById(R.id.etPassword)).setText(password);
		AppRun.click(v.findViewById(R.id.btnLogin));
	}

	private static String row(ListView l, int position, int id) {
		// Builds a fresh row through the adapter with no recycled view, so it reads the adapter's
		// data even when the ListView has not laid out that row.
		return AppRun.text(l.getAdapter().getView(position, null, l), id);
	}

	private static float sp(int size) {
		// Converts sp to pixels with the current display metrics: pixels equal size times
		// scaledDensity, for example 19 sp at scaledDensity 1 is 19 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}
}
