package com.jalrevex.mipais.ui.utils;

/**
 * Keys for Intent extras shared between activities.
 */
public class ExtrasKey {

	// Put as boolean extra with true value if activity come from home
	public static final String IS_FROM_HOME = "is_from_home";
	
	// Put as String extra the browser url.
	public static final String BROWSER_URL = "browser_url";
	
}
