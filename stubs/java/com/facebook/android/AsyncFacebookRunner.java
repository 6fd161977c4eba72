package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's background request runner (Facebook's servers are not served
 * here): a post is answered with a new object id, without network.
 */
public class AsyncFacebookRunner {

	private static final AtomicInteger LAST_ID = new AtomicInteger();

	/**
	 * Runner for the session's requests.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
	}

	/**
	 * Sends the request on a background thread and answers {"id":"..."} to the listener.
	 */
	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread("AsyncFacebookRunner") {
			@Override
			public void run() {
				// Unlike the SDK, the path, parameters and method are ignored, and every request
				// succeeds with a new id.
				listener.onComplete("{\"id\":\"100000_" + LAST_ID.incrementAndGet() + "\"}", state);
			}
		}.start();
	}

	/**
	 * Told of the end of a request, on a background thread.
	 */
	public static interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
