/*
 * Loads the bundled settings once in the constructor and copies the known keys into public fields,
 * some with fallbacks; ForumManager reads further forum keys straight from the settings object.
 */
package com.wellaren.manager;

import android.content.Context;

import com.collinswriters.power_all.R;
import com.wellaren.util.ErrorLogger;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read once from res/raw/settings.properties.
 */
public final class ConfigManager {
	/** Colours of one part of the app: "DARK" or another value for the background. */
	public static final class Theme {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}

	public final Theme config = new Theme();
	public final Theme theme = new Theme();
	/** Address of the podcast search service. */
	public String searchUrl;
	/** Address of the forum and the id of its module. */
	public String forumUrl;
	public long forumModuleId;

	/**
	 * Package-private so ForumManager can read forum keys that have no field here.
	 */
	final Properties settings = new Properties();

	public ConfigManager(Context context) {
		// A missing or unreadable resource is only logged; settings then stays empty and every
		// field below takes its fallback or null.
		try (InputStream in = context.getResources().openRawResource(R.raw.settings)) {
			settings.load(in);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		config.PrimaryBgColor = settings.getProperty("config.PrimaryBgColor", "LIGHT");
		theme.PrimaryBgColor = settings.getProperty("theme.PrimaryBgColor", "LIGHT");
		// This key has no fallback, and neither do the two urls, so each is null when its key is
		// absent.
		theme.ActionBarBgColor = settings.getProperty("theme.ActionBarBgColor");
		searchUrl = settings.getProperty("search.url");
		forumUrl = settings.getProperty("forum.url");
		// An absent key gives 0; a value that is not a whole number makes parseLong throw out of
		// the constructor.
		forumModuleId = Long.parseLong(settings.getProperty("forum.moduleId", "0"));
	}
}
