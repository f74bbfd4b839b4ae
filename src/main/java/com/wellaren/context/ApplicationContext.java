package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellaren.manager.AnalyticsManager;
import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.SettingsHelper;

/**
 * The application: creates the managers that the screens read as public fields.
 */
public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public SettingsHelper settingsHelper;
	public AnalyticsManager analyticsManager;
	public ForumManager forumManager;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		configManager = new ConfigManager(this);
		settingsHelper = new SettingsHelper(this);
		analyticsManager = new AnalyticsManager();
		forumManager = new ForumManager(configManager);
	}
}
