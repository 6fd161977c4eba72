/*
 * Replaces the fragments in one or more containers within a single transaction. The
 * single-fragment overloads wrap their fragment in a one-entry map and pass it on to loadContent.
 * replaceContent passes 0 for both animations, which applies no custom animation.
 */
package com.jalrevex.mipais.ui.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.Map;
import java.util.TreeMap;

public class FragmentUtil {

	public static void replaceContent(FragmentManager manager, boolean addToBackStack,
			Integer idContainer, Fragment fragment) {
		// A TreeMap applies replacements in ascending container-id order and rejects a null key.
		Map<Integer, Fragment> fragments = new TreeMap<Integer, Fragment>();
		fragments.put(idContainer, fragment);
		replaceContent(manager, addToBackStack, fragments);
	}
	
	public static void replaceContentAnim(FragmentManager manager, boolean addToBackStack,
			Integer idContainer, Fragment fragment, int enter, int exit) {
		Map<Integer, Fragment> fragments = new TreeMap<Integer, Fragment>();
		fragments.put(idContainer, fragment);
		loadContent(manager, addToBackStack, fragments, enter, exit);
	}
	
	public static void replaceContent(FragmentManager manager, boolean addToBackStack,
			Map<Integer, Fragment> fragments) {
		loadContent(manager, addToBackStack, fragments, 0, 0);
	}
	
	private static void loadContent(FragmentManager manager, boolean addToBackStack,
			Map<Integer, Fragment> fragments, int enter, int exit) {
		
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(enter, exit);
		for (Integer idContainer : fragments.keySet()) {
			ft.replace(idContainer, fragments.get(idContainer));
		}
		if (addToBackStack) {
			// With a null name, one back press undoes every replacement made in this transaction
			// together.
			ft.addToBackStack(null);
		}
		// commit only schedules the transaction; the fragments change later on the main thread.
		ft.commit();
	}
	
}
