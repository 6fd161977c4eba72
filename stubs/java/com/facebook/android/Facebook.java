package com.facebook.android;

import java.util.UUID;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's session (a sign-in service, not served here): signing in
 * completes at once with a new token, without network.
 */
public class Facebook {

	/**
	 * Activity code that asks for the sign-in dialog.
	 */
	public static final int FORCE_DIALOG_AUTH = -1;

	private static final long TOKEN_LIFE = 60L * 24 * 60 * 60 * 1000;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	/**
	 * Session for the application id.
	 */
	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * @param token the session's token
	 */
	public void setAccessToken(String token) {
		accessToken = token;
	}

	/**
	 * @param time expiry in ms since the epoch, 0 for none
	 */
	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * @return the session's token, or null
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * @return the token's expiry in ms since the epoch, 0 for none
	 */
	public long getAccessExpires() {
		return accessExpires;
	}

	/**
	 * True with a token that has not expired.
	 */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Signs in with the permissions: sets a new token valid for 60 days and tells
	 * {@link DialogListener#onComplete(Bundle)}.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		// Unlike the SDK, no dialog or activity is started and the permissions are ignored; the
		// token is set here.
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + TOKEN_LIFE;
		listener.onComplete(new Bundle());
	}

	/**
	 * Result of a sign-in activity; the sign-in here never starts one.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Told of the end of a sign-in.
	 */
	public static interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
