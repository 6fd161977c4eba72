package com.jalrevex.mipais.common.utils.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Ends the Twitter OAuth exchange: trades the request token and the verifier passed to
 * {@code execute} for an access token.
 */
public class TwitterAccessTokenTask extends AsyncTask<String, Void, TwitterAuthResult> {

	/**
	 * Told of the access token, on the UI thread.
	 */
	public static interface TwitterAuthResultCallback {
		/** The access token was got. */
		void setAccessToken(TwitterAuthResult result);
	}

	private final Twitter twitter;
	private final RequestToken requestToken;
	private final TwitterAuthResultCallback callback;

	/**
	 * The twitter client and request token are those {@link TwitterAuthTask} handed over; the
	 * activity is not used.
	 */
	public TwitterAccessTokenTask(Activity activity, Twitter twitter, RequestToken requestToken, TwitterAuthResultCallback callback) {
		// The activity is not kept.
		this.twitter = twitter;
		this.requestToken = requestToken;
		this.callback = callback;
	}

	@Override
	protected TwitterAuthResult doInBackground(String... verifier) {
		try {
			// verifier[0] is the value passed to execute; it must be given with the request token
			// it belongs to.
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier[0]);
			return new TwitterAuthResult(accessToken.getToken(), accessToken.getTokenSecret());
		} catch (TwitterException e) {
			Log.e(TwitterAccessTokenTask.class.getName(), "Could not get the access token", e);
			// A failure is only logged; the callback is not told.
			return null;
		}
	}

	@Override
	protected void onPostExecute(TwitterAuthResult result) {
		// The callback runs only on success, so a failed exchange produces no call at all.
		if (result != null) {
			callback.setAccessToken(result);
		}
	}
}
