package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellaren.manager.AnalyticsManager;
import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.FileManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.SettingsHelper;
import com.wellaren.manager.SettingsManager;

/**
 * The application: creates the managers that the screens read as public fields.
 */
public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public SettingsHelper settingsHelper;
	public SettingsManager settingsManager;
	public AnalyticsManager analyticsManager;
	public FileManager fileManager;
	public ForumManager forumManager;
	public String userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		configManager = new ConfigManager(this);
		settingsHelper = new SettingsHelper(this);
		settingsManager = new SettingsManager(this);
		analyticsManager = new AnalyticsManager();
		fileManager = new FileManager(this);
		forumManager = new ForumManager(configManager);
		userAgent = getPackageName() + " " + System.getProperty("http.agent");
	}
}
