/*
 * Shows a web page in an embedded WebView under an animated source header. onCreate configures the
 * WebView, reads the "browser_url" extra into the url field and starts three entry animations. The
 * page is only loaded once the header animation ends, through animListener calling loadUrl.
 * loadUrl shows a progress dialog that the WebViewClient dismisses when a page finishes. A later
 * intent delivered to onNewIntent replaces url and loads it at once.
 */
package com.jalrevex.mipais.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.ui.fragments.SectionSourceWidgetFragment;
import com.jalrevex.mipais.ui.fragments.SourceHeaderFragment;

public class BrowserActivity extends Activity {

	private MiPaisApplication app;
	
	private SectionSourceWidgetFragment frSectionSourceWidget;
	private SourceHeaderFragment frHeader;
	
	private WebView webContent;
	private String url;
	
	private ProgressDialog pgdLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_layout);
		
		app = (MiPaisApplication) getApplication();
		
		frHeader = (SourceHeaderFragment) getFragmentManager().findFragmentById(R.id.frHeader);
		frSectionSourceWidget = (SectionSourceWidgetFragment) getFragmentManager().findFragmentById(R.id.frSectionSourceWidget);
		
		webContent = (WebView) findViewById(R.id.webContet );
		// Returning false from shouldOverrideUrlLoading keeps followed links inside this WebView
		// instead of handing them to another app.
		webContent.setWebViewClient(new customWebViewClient());
		webContent.getSettings().setPluginState(WebSettings.PluginState.ON);
		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.getSettings().setDomStorageEnabled(true);
		// The url must be read before setUpUI starts the header animation, whose end listener
		// loads it.
		processIntent(getIntent());
		setUpUI();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The header animation has already run, so the new URL is loaded at once.
		processIntent(intent);
		loadUrl(url);
	}
	
	/**
	 * A null intent leaves url unchanged. An intent without the extra sets url to null, and
	 * loadUrl then does nothing.
	 */
	private void processIntent(Intent intent){
		if (intent != null) {
            url = intent.getStringExtra("browser_url");
        }
	}
	
	private class customWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The check covers a page finishing before any dialog was created. Repeated finish
			// events only dismiss an already dismissed dialog.
			if (pgdLoading != null) {
				pgdLoading.dismiss();
			}
		}
	}
	
	private void setUpUI() {
		// Falls back to the first known source when none is current, so the source list must not
		// be empty here.
		Source mSource = (app.getCurrentSource() != null) ? app.getCurrentSource() : app.getSources().getSources().get(0);
		
		frHeader.setCurrentSource(mSource);
		frHeader.showRefresh(false);
		frSectionSourceWidget.showSourceWidget(false);
		
		// Only the header animation has a listener, so its end alone triggers the page load. The
		// shadow fade waits for a configured offset, and the web view slides in on its own.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_section_begin_to_down);
		anim.setAnimationListener(animListener);
		frHeader.getView().startAnimation(anim);
		
		anim = AnimationUtils.loadAnimation(this, R.anim.anim_general_fade_in);
		anim.setStartOffset(getResources().getInteger(R.integer.anim_shadows_offset));
		View imgHeaderShadow = findViewById(R.id.imgHeaderShadow);
		imgHeaderShadow.startAnimation(anim);
		
		anim = AnimationUtils.loadAnimation(this, R.anim.anim_section_begin_to_left);
		webContent.startAnimation(anim);
		
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	private void loadUrl(String url){
		if (url != null) {
			// Dismissing the previous dialog keeps repeated loads from stacking progress dialogs.
			if (pgdLoading != null) {
				pgdLoading.dismiss();
			}
			
			pgdLoading = ProgressDialog.show(this, null, getString(R.string.general_requesting_data));
			webContent.loadUrl(url);
		}
	}
	
	// Loads the page once the header animation has finished
	private Animation.AnimationListener animListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			loadUrl(url);
			
		}
	};
}
