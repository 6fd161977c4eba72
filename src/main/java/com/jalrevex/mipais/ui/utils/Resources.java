/*
 * Static helper that looks up resource ids by name and reads colors and dimensions. init must run
 * first, because every other method uses the fields it sets.
 */
package com.jalrevex.mipais.ui.utils;

public class Resources {

	private static String packageName;
	private static android.content.res.Resources resources;

	public static void init(android.content.res.Resources resources, String packageName) {
		Resources.resources = resources;
		Resources.packageName = packageName;
	}

	public static int getResourceDrawable(String name) {
		// getIdentifier returns 0 when no resource with that name and type exists.
		return resources.getIdentifier(name, "drawable", packageName);
	}
	
	public static int getResourceString(String name) {
		return resources.getIdentifier(name, "string", packageName);
	}
	
	public static int getColor(int colorId) {
		return resources.getColor(colorId);
	}
	
	public static float getDimen(int dimenId) {
		return resources.getDimension(dimenId);
	}

}
