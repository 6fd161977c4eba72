package com.jalrevex.mipais.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
	
	private static final String KEY = "mitv";
	private static final String PREF_MIEQUIPO = "miequipo";
	/** The "-" that ends an entry: the last one, or one followed by the next entry's section id. */
	private static final String ENTRY_END = "-(?=\\d+,|$)";
	
	/*
	 * public
	 */
	

	/** Get the stored miequipo entries as "section,list,slug-" items, or null */
	public static String getMiEquipo(Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return savedSession.getString(PREF_MIEQUIPO, null);
	}
	
	/** Get the list and slug for the section in miequipo "list,slug" */
	public static String getListAndSlugForSection(Context context, String sectionId) {
		// Entries end with "-" and fields are separated by ","; a stored "5,12,team-" with sectionId
		// "5" returns "12,team". Only a "-" at the end or before the next section id ends an entry,
		// so slugs keep their own hyphens.
		String allstring = getMiEquipo(context);
        if (allstring != null) {
        	String []sectionList = allstring.split(ENTRY_END);
        	for (int i = 0; i < sectionList.length; i++) {
        		String []data = sectionList[i].split(",");
        		String aSection = data[0];
        		if (aSection.equals(sectionId)) {        		
        			// Assumes each entry has three fields; a shorter one throws
        			// ArrayIndexOutOfBoundsException.
        			return data[1] + "," + data[2];
        		}
        	}
        }
        return null;        
	}
	
	/** Save the section in miequipo; if the section already exists its data is replaced,
	 * otherwise it is appended
	 * @param context 
	 * @param sectionId the section id 
	 * @param listId the list id
	 * @param screenname the slug
	 * @return true if success and false in error case
	 */
	public static boolean saveMiEquipo(Context context, String sectionId, String listId, String screenname) {
		// Set when an existing entry is replaced, which stops a duplicate from being appended.
		boolean addSection = false;
		StringBuilder sb = new StringBuilder();
    	SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
    	String allstring = getMiEquipo(context);
        if (allstring != null) {
        	// Rebuilds the whole string, keeping other entries in order and replacing the matching
        	// one in place; every entry, including the last, ends with "-".
        	String []sectionList = allstring.split(ENTRY_END);
        	for (int i = 0; i < sectionList.length; i++) {
        		String []data = sectionList[i].split(",");
        		String aSection = data[0];
        		if (aSection.equals(sectionId)) {
        			addSection = true;
        			sb.append(sectionId).append(",").append(listId).append(",").
            			append(screenname);
        			sb.append("-");        			
        		} else {
        			sb.append(sectionList[i]);
        			sb.append("-");
        		}
        	}
        }
        
        // An unknown section is appended at the end, e.g. "5,12,a-" plus section 7 gives
        // "5,12,a-7,3,b-".
        if (!addSection) {
        	// Values containing "," would corrupt the format when read back.
        	sb.append(sectionId).append(",").append(listId).append(",").
    			append(screenname);
        	sb.append("-");
        }
        	
        editor.putString(PREF_MIEQUIPO, sb.toString());
        return editor.commit();
	}
	
	/** Delete the stored miequipo */
	public static boolean resetMiEquipo(Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return savedSession.edit().remove(PREF_MIEQUIPO).commit();
	}
		
}
