package com.jalrevex.mipais.common.utils.twitter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Twitter and Facebook credentials in the "credentials" preferences file.
 */
public class CredentialStore {

	/**
	 * Name of the preferences file; every key below lives in it.
	 */
	private static final String KEY = "credentials";
	private static final String TWITTER_TOKEN = "twitter_token";
	private static final String TWITTER_SECRET = "twitter_secret";
	private static final String FACEBOOK_TOKEN = "facebook_access_token";
	private static final String FACEBOOK_EXPIRES = "facebook_access_expires";

	/**
	 * Stores the Twitter access token and secret.
	 */
	public static void write(Context context, String token, String secret) {
		// Both Twitter values go in one commit, so they are stored together.
		prefs(context).edit().putString(TWITTER_TOKEN, token).putString(TWITTER_SECRET, secret).commit();
	}

	/**
	 * The stored Twitter access token, or null.
	 */
	public static String getTwitterToken(Context context) {
		// TwitterAuthTask treats credentials as stored only when both this and the secret are
		// non-null.
		return prefs(context).getString(TWITTER_TOKEN, null);
	}

	/**
	 * The stored Twitter token secret, or null.
	 */
	public static String getTwitterSecret(Context context) {
		return prefs(context).getString(TWITTER_SECRET, null);
	}

	/**
	 * The stored Facebook access token, or null.
	 */
	public static String getFacebookAccessToken(Context context) {
		return prefs(context).getString(FACEBOOK_TOKEN, null);
	}

	/**
	 * The stored expiry of the Facebook token (ms since the epoch), or null.
	 */
	public static Long getFacebookAccessExpires(Context context) {
		SharedPreferences prefs = prefs(context);
		// contains is checked first because getLong cannot tell a stored 0 from a missing key.
		return prefs.contains(FACEBOOK_EXPIRES) ? prefs.getLong(FACEBOOK_EXPIRES, 0) : null;
	}

	/**
	 * Stores the Facebook access token.
	 */
	public static void saveFacebookAccessToken(Context context, String token) {
		// commit blocks until the file is written; its result is not checked.
		prefs(context).edit().putString(FACEBOOK_TOKEN, token).commit();
	}

	/**
	 * Stores the expiry of the Facebook token (ms since the epoch).
	 */
	public static void saveFacebookAccessExpiers(Context context, long expires) {
		prefs(context).edit().putLong(FACEBOOK_EXPIRES, expires).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}
}
