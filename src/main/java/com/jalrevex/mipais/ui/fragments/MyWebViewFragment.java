package com.jalrevex.mipais.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a featured web page. Its view is a bare WebView, which SectionFragment tests for.
 */
@SuppressLint("ValidFragment")
public class MyWebViewFragment extends Fragment {

	private String url;
	private WebView webView;

	/**
	 * @param url the page to show
	 */
	public MyWebViewFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		// JavaScript is on for every page shown here.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		return webView;
	}

	/**
	 * Loads another page in the WebView already shown.
	 */
	public void loadNewUrl(String url) {
		this.url = url;
		// Only valid after onCreateView; before that webView is null.
		webView.loadUrl(url);
	}
}
