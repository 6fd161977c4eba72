/*
 * Persists three values in one private SharedPreferences file: a sent flag, a version string and a
 * registration id. Each setter commits synchronously and returns whether the write succeeded. Each
 * getter falls back to a default when its key was never written: false, "0.0.0" and an empty
 * string. clear wipes all three keys in one commit.
 */
package com.jalrevex.mipais.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps push registration state and the app version in the "jalrevex_app_info" preferences file.
 */
public class AppInfoStore {
	
	/**
	 * Not final, so assigning it would point every method in this class at a different preferences
	 * file.
	 */
	private static String KEY = "jalrevex_app_info";
	private static final String GCM_SENDED = "GCM_SENDED";
	private static final String APP_VERSION = "APP_VERSION";
	private static final String REG_ID = "REG_ID";
		
	/*
	 * public
	 */
	public static boolean setGcmSended(boolean isSended, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putBoolean(GCM_SENDED, isSended);
		return editor.commit();
	}
	
	public static boolean isGcmSended(Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return savedSession.getBoolean(GCM_SENDED, false);
	}
	
	public static boolean setAppVersion(String appVersion, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(APP_VERSION, appVersion);
		return editor.commit();
	}
	
	public static String getAppVersion(Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// "0.0.0" is returned until setAppVersion has stored a value, for example on a first run.
		return savedSession.getString(APP_VERSION, "0.0.0");
	}
	
	public static boolean setRegistrationId(String regId, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(REG_ID, regId);
		return editor.commit();
	}
	
	public static String getRegistrationId(Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// Returns an empty string rather than null when no id has been saved.
		return savedSession.getString(REG_ID, "");
	}

	/** Delete all prefs */
	public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        // Unlike the setters, the commit result is dropped, so callers get no success signal.
        editor.commit();
    }
	
	
}
