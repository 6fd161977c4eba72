package com.jalrevex.mipais.common.utils.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrevex.mipais.R;

/**
 * Signs in to Twitter: with stored credentials it answers them at once; otherwise it gets a
 * request token, hands it back and opens the authorize page in the browser, which returns to the
 * app's callback URI.
 */
public class TwitterAuthTask extends AsyncTask<Void, Void, TwitterAuthResult> {

	/**
	 * Told of the sign-in, on the UI thread.
	 */
	public static interface TwitterAuth {
		/** The OAuth exchange started; the user now authorizes in the browser. */
		void setRequestToken(RequestToken token, Twitter twitter);

		/** Credentials were already stored. */
		void setAuthenticated(TwitterAuthResult result);
	}

	private final Activity activity;
	private final TwitterAuth callback;
	private Twitter twitter;
	private RequestToken requestToken;

	/**
	 * @param activity opens the browser and reads the app's keys
	 * @param callback told of the result
	 */
	public TwitterAuthTask(Activity activity, TwitterAuth callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected TwitterAuthResult doInBackground(Void... params) {
		// Stored credentials skip the OAuth exchange, but only when both are present.
		String token = CredentialStore.getTwitterToken(activity);
		String secret = CredentialStore.getTwitterSecret(activity);
		if (token != null && secret != null) {
			return new TwitterAuthResult(token, secret);
		}
		// Kept in a field so onPostExecute can hand this same client to the callback for the
		// access-token step.
		twitter = factory(activity).getInstance();
		try {
			requestToken = twitter.getOAuthRequestToken(activity.getString(R.string.twitter_callback_scheme) + "://"
					+ activity.getString(R.string.twitter_callback_host));
		} catch (TwitterException e) {
			Log.e(TwitterAuthTask.class.getName(), "Could not get the request token", e);
		}
		// Also null on failure. Then requestToken stays null and onPostExecute does nothing.
		return null;
	}

	@Override
	protected void onPostExecute(TwitterAuthResult result) {
		if (result != null) {
			callback.setAuthenticated(result);
		} else if (requestToken != null) {
			// The callback is told before the browser opens, so the caller holds the token and
			// client on return.
			callback.setRequestToken(requestToken, twitter);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
		}
	}

	/**
	 * Twitter clients with the app's consumer key and OAuth URLs.
	 */
	static TwitterFactory factory(Context ctx) {
		return new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(ctx.getString(R.string.key_twitter_consumer))
				.setOAuthConsumerSecret(ctx.getString(R.string.key_twitter_consumer_secret))
				.setOAuthRequestTokenURL(ctx.getString(R.string.twitter_request_url))
				.setOAuthAccessTokenURL(ctx.getString(R.string.twitter_access_url))
				.setOAuthAuthorizationURL(ctx.getString(R.string.twitter_authorize_url))
				.build());
	}
}
