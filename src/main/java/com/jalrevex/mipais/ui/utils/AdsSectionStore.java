package com.jalrevex.mipais.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsSectionStore {
	
	private static final String KEY = "mipais_ads";
	private static final String PREF_SHOW_AD_ID = "show_section_";
	
	/*
	 * public
	 */
	
	/**
	 * Hide section, return true in success, false in error 
	 * @param idSection
	 */
	public static boolean hide(Context context, Long idSection) {
		// commit() writes synchronously and reports whether the write succeeded.
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putBoolean(PREF_SHOW_AD_ID + idSection, false);
		return editor.commit();
	}

	/**
	 * Absent keys default to true, so a section shows its ad until hide() has stored false for it;
	 * a null id is keyed as "show_section_null".
	 */
	public static Boolean show(Context context, Long idSection) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return savedSession.getBoolean(PREF_SHOW_AD_ID + idSection, true);
	}
	
	public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
