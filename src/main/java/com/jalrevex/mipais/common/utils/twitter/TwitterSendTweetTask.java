package com.jalrevex.mipais.common.utils.twitter;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Posts a tweet; {@code execute(message, token, secret)}.
 */
public class TwitterSendTweetTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Told of the result, on the UI thread.
	 */
	public static interface SendTweetCallback {
		/** The tweet was sent, or not with the error's message. */
		void sendTweetCallback(boolean sendOk, String error);
	}

	private final Context context;
	private final SendTweetCallback callback;
	private String error;

	/**
	 * @param context reads the app's keys
	 * @param callback told of the result
	 */
	public TwitterSendTweetTask(Context context, SendTweetCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// params are message, token, secret, in that order. A fresh client per tweet signs
			// with those credentials.
			TwitterAuthTask.factory(context).getInstance(new AccessToken(params[1], params[2])).updateStatus(params[0]);
			return true;
		} catch (TwitterException e) {
			// Only the message is kept; error stays null on success.
			error = e.getMessage();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		// Safe to unbox, since doInBackground only returns true or false.
		callback.sendTweetCallback(sent, error);
	}
}
