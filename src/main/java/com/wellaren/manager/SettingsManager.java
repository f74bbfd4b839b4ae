/*
 * Reads the default shared preferences on every call, so a change saved elsewhere applies to the
 * next check without a restart.
 */
package com.wellaren.manager;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's preferences.
 */
public final class SettingsManager {
	private final Context context;

	public SettingsManager(Context context) {
		this.context = context;
	}

	/** Downloads wait for Wi-Fi; off unless set. */
	public boolean isDownloadOverWifiOnly() {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("download_over_wifi_only", false);
	}
}
