package com.jalrevex.mipais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.jalrevex.mipais.common.utils.twitter.CredentialStore;
import com.jalrevex.mipais.notifications.GcmIntentService;
import com.jalrevex.mipais.stub.StubServer;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.utils.AppInfoStore;
import com.jalrevex.mipais.ui.widget.TweetDialog;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a news item on Twitter and Facebook, push registration at start, push notifications and
 * opening the app from one.
 */
@RunWith(HttpClientRobolectricTestRunner.class)
public class SharingAndPushTest {

	private static final String HEADLINE = "El Parlamento aprueba la ley de presupuesto";

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void twitterSignsInThroughTheBrowserAndTweetsTheShortLink() throws Exception {
		StubServer server = AppRun.server();
		SourceActivity home = detail();
		AppRun.click(home.findViewById(R.id.btnShareTwitter));
		Intent browser = AppRun.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		Uri authorize = browser.getData();
		// The browser gets the configured authorize URL with the request token as oauth_token.
		assertTrue(authorize.toString().startsWith(app.getString(R.string.twitter_authorize_url) + "?oauth_token="));
		String token = authorize.getQueryParameter("oauth_token");

		// the user denies access, then allows it: only the second asks for the access token
		long asked = AppRun.asked("/oauth/access_token");
		// A denied callback carries the token as denied and must not ask for an access token.
		newIntent(home, new Intent(Intent.ACTION_VIEW, Uri.parse("mipais://twitter-callback?denied=" + token)));
		newIntent(home, new Intent(Intent.ACTION_VIEW, Uri.parse("mipais://twitter-callback?oauth_token=" + token + "&oauth_verifier=v7")));
		TweetDialog tweet = shown(null);
		String msg = AppRun.text(tweet, R.id.tweetMsgEditText);
		// Message shape: headline, " - El Diario: ", then a bit.ly link of word characters.
		assertTrue(msg, msg.matches(HEADLINE + " - El Diario: http://bit\\.ly/\\w+"));
		assertEquals("Enviar a Twitter", AppRun.text(tweet, R.id.tweetSendButton));
		AppRun.click(tweet.findViewById(R.id.tweetSendButton));
		AppRun.waitFor(() -> "Tu mensaje se ha publicado.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.tweets.contains(msg));
		// Only the allowed callback asked for an access token.
		assertEquals(asked + 1, AppRun.asked("/oauth/access_token"));

		// the credentials are stored: the next share opens the dialog without the browser
		AppRun.click(home.findViewById(R.id.btnShareTwitter));
		TweetDialog again = shown(tweet);
		// No browser intent this time: the stored credentials are used.
		assertNull(shadowOf(app).getNextStartedActivity());

		// without a short link (bit.ly fails) the error shows, and neither the loading dialog nor a tweet dialog stays
		again.dismiss();
		server.failing.add("bitly");
		try {
			AppRun.click(home.findViewById(R.id.btnShareTwitter));
			AppRun.waitFor(() -> app.getString(R.string.services_error_init).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.failing.remove("bitly");
		}
		// The latest dialog is the loading one, and it must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void facebookSignsInOnceAndPostsTheLink() throws Exception {
		SourceActivity home = detail();
		AppRun.click(home.findViewById(R.id.btnShareFacebook));
		TweetDialog post = shown(null);
		// The first share signs in and stores a token.
		String token = CredentialStore.getFacebookAccessToken(app);
		assertNotNull(token);
		assertEquals("http://www.newspaper.example/nota/101", AppRun.text(post, R.id.tweetMsgEditText));
		assertEquals("Enviar a Facebook", AppRun.text(post, R.id.tweetSendButton));
		AppRun.click(post.findViewById(R.id.tweetSendButton));
		AppRun.waitFor(() -> "El mensaje fue publicado correctamente".equals(ShadowToast.getTextOfLatestToast()));

		// a valid stored session is reused; an expired one signs in again
		AppRun.click(home.findViewById(R.id.btnShareFacebook));
		post = shown(post);
		assertEquals(token, CredentialStore.getFacebookAccessToken(app));
		post.dismiss();
		// An expiry of 1 counts as expired, so the next share signs in again and stores a new
		// token.
		CredentialStore.saveFacebookAccessExpiers(app, 1);
		AppRun.click(home.findViewById(R.id.btnShareFacebook));
		// Waits for a dialog other than the last one.
		shown(post);
		assertNotEquals(token, CredentialStore.getFacebookAccessToken(app));
	}

	@Test
	public void startRegistersForPushAndResendsUntilConfirmed() throws Exception {
		StubServer server = AppRun.server();
		AppRun.home();
		// The first start registers and marks the id as sent once the server has it.
		AppRun.waitFor(() -> AppInfoStore.isGcmSended(app));
		String id = AppInfoStore.getRegistrationId(app);
		assertTrue(server.pushHashes.contains(id));

		// an id the server has not confirmed is sent again at the next start; a confirmed one is not
		AppInfoStore.setGcmSended(false, app);
		AppRun.home();
		AppRun.waitFor(() -> AppInfoStore.isGcmSended(app) && Collections.frequency(server.pushHashes, id) == 2);
		// The third start finds the flag set and sends nothing, so the count stays 2.
		AppRun.home();
		assertEquals(2, Collections.frequency(server.pushHashes, id));

		// an id stored by another version of the app is replaced by a new registration
		AppInfoStore.setAppVersion("0.9", app);
		AppInfoStore.setGcmSended(false, app);
		AppRun.home();
		AppRun.waitFor(() -> AppInfoStore.isGcmSended(app));
		assertNotEquals(id, AppInfoStore.getRegistrationId(app));
		assertTrue(server.pushHashes.contains(AppInfoStore.getRegistrationId(app)));
	}

	@Test
	public void pushMessagesPostNotificationsThatOpenTheirContent() throws Exception {
		AppRun.server();
		// Text posts under id 100, image under 101, news under 102.
		Notification text = push(100, "type", "text", "title", "Aviso", "text", "Corte de agua mañana");
		Notification image = push(101, "type", "image", "title", "Foto del día", "imgUrl", "http://www.newspaper.example/fotos/dia.jpg",
				"imgText", "La Rambla");
		Notification news = push(102, "type", "new", "title", "Último momento", "sourceId", "1", "sectionId", "12", "itemId", "121");
		// For a text push the notification's text is its title, not the message.
		assertEquals("Aviso", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(image.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals("Último momento", news.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// the text notification starts the app, which shows the text
		SourceActivity home = AppRun.home(open(text));
		AppRun.alert("Corte de agua mañana");

		// the image notification, while the app runs, reaches the home screen as a new intent
		AppRun.launch(open(image));
		// The started intent goes to the running home screen as a new intent, not to a new
		// activity.
		newIntent(home, AppRun.nextStarted());
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("La Rambla", AppRun.text(dialog, R.id.dialog_text));
		// The picture loads asynchronously, so the test waits until it is a bitmap.
		AppRun.waitFor(() -> ((ImageView) dialog.findViewById(R.id.dialog_image)).getDrawable() instanceof BitmapDrawable);

		// the news notification opens that item, in its section
		AppRun.launch(open(news));
		SourceActivity other = Robolectric.buildActivity(SourceActivity.class, AppRun.nextStarted()).setup().get();
		AppRun.waitFor(() -> other.findViewById(R.id.tvNewsContent) != null);
		assertEquals("El acuerdo incluye más horas de clase.", AppRun.text(other, R.id.tvNewsContent).trim());
		assertEquals("política", AppRun.text(other, R.id.tvSectionName));

		// a news notification of the second source, whose sections are not loaded at start, switches to that source and opens the item
		Notification second = push(102, "type", "new", "title", "Último momento", "sourceId", "2", "sectionId", "21", "itemId", "211");
		AppRun.launch(open(second));
		SourceActivity cold = Robolectric.buildActivity(SourceActivity.class, AppRun.nextStarted()).setup().get();
		AppRun.waitFor(() -> cold.findViewById(R.id.tvNewsContent) != null);
		assertEquals("Afecta a 3000 hogares.", AppRun.text(cold, R.id.tvNewsContent).trim());
		assertEquals(Long.valueOf(2), ((MiPaisApplication) cold.getApplication()).getCurrentSource().getId());

		// the image notification's screen closed within the second before its picture shows: no picture, nothing breaks
		long pictures = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_text) != null).count();
		AppRun.homeController(open(image)).pause().stop().destroy();
		// Two seconds covers the one-second delay before the picture would show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(pictures, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_text) != null).count());
	}

	/** The home screen showing the detail of news item 101 (HEADLINE). */
	private static SourceActivity detail() throws Exception {
		SourceActivity home = AppRun.home();
		AppRun.open(home, AppRun.list(home, R.id.vgSectionNewsList), 101L);
		return home;
	}

	/** Waits for a tweet dialog other than the given one to show. */
	private static TweetDialog shown(TweetDialog before) throws InterruptedException {
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TweetDialog && ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing());
		return (TweetDialog) ShadowDialog.getLatestDialog();
	}

	/** Hands the running activity a new intent, as Android does for a singleTask activity. */
	private static void newIntent(Activity a, Intent intent) {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(a, intent);
	}

	/** Delivers a push message as the push service does and returns the notification posted under the id. */
	private Notification push(int id, String... extras) throws Exception {
		Intent msg = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		// Extras are read in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// at extras[i + 1].
		for (int i = 0; i < extras.length; i += 2) {
			msg.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(msg);
		// Lets the receiver run, which starts the intent service.
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the started service's intent on this thread, so the notification is posted when
		// this returns.
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The intent that tapping the notification starts. */
	private Intent open(Notification n) throws Exception {
		n.contentIntent.send();
		// Consumes the started intent, so each call sees only its own tap.
		return shadowOf(app).getNextStartedActivity();
	}
}
