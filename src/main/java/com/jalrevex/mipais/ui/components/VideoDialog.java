package com.jalrevex.mipais.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalrevex.mipais.R;

/**
 * Dialog that plays a video given as an HTML fragment (an embedded player) in a WebView.
 */
public class VideoDialog extends Dialog {

	private final WebView mWebView;

	/**
	 * A dialog without title holding the WebView.
	 */
	public VideoDialog(Context context) {
		super(context);
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_view);
		mWebView = (WebView) findViewById(R.id.webView);
		// Embedded players need JavaScript.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Loads the HTML of the video player.
	 */
	public void setHtmlVideo(String html) {
		// With a null base URL the page loads as about:blank.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * Pauses the video playing in the WebView.
	 */
	public void pause() {
		mWebView.onPause();
	}
}
