package com.jalrevex.mipais.common.utils;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jalrevex.mipais.R;

/**
 * Records page views in analytics.
 */
public class TrackUrl {

	/**
	 * The tracked pages and the start of their paths.
	 */
	public static enum TrackUrlEnum {
		START_APP("/inicio"),
		NEWS_DETAIL("/nota"),
		SOURCE("/fuente"),
		PHOTO_GALLERY("/galeria/fotos"),
		VIDEO_GALLERY("/galeria/videos"),
		ADVERTISING("/publicidad"),
		WEB("/web"),
		BILLBOARD("/cartelera"),
		FACEBOOK("/facebook"),
		TWITTER("/twitter"),
		WEATHER("/clima"),
		ZODIAC("/horoscopo"),
		EXCHANGE("/cotizaciones");

		/**
		 * Only the start of the page path; the values are appended after it.
		 */
		private final String path;

		private TrackUrlEnum(String path) {
			this.path = path;
		}
	}

	/**
	 * Starts the tracker's session and records the page view "path/value1/value2...".
	 */
	public static void trackPageView(GoogleAnalyticsTracker tracker, Context ctx, TrackUrlEnum page, String... values) {
		// Every page view starts a new session with the app's analytics key.
		tracker.startNewSession(ctx.getString(R.string.key_google_analytics), ctx);
		StringBuilder path = new StringBuilder(page.path);
		// Each value adds one segment, e.g. NEWS_DETAIL with "12" gives "/nota/12". Values are
		// appended as they are, without escaping.
		for (String value : values) {
			path.append('/').append(value);
		}
		tracker.trackPageView(path.toString());
	}
}
