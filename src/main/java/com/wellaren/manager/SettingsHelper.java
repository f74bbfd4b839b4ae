/*
 * Builds a Module holding only the id saved under the selected_module preference key.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wellaren.data.Module;

/**
 * Reads the module that the app's preferences keep as selected.
 */
public final class SettingsHelper {
	private final SharedPreferences preferences;

	public SettingsHelper(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The module saved as selected, or null when none is. */
	public Module getSelectedModule() {
		// Checked first because getLong's fallback of 0 could not be told apart from a saved id of
		// 0.
		if (!preferences.contains("selected_module")) {
			return null;
		}
		Module module = new Module();
		module.id = preferences.getLong("selected_module", 0);
		return module;
	}
}
