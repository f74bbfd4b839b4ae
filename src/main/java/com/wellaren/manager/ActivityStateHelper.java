package com.wellaren.manager;

import android.app.Activity;

import com.wellaren.context.ApplicationContext;

/**
 * Keeps the application and the activity that was resumed last.
 */
public final class ActivityStateHelper {
	static ApplicationContext appContext;
	static Activity resumedActivity;

	public static void init(ApplicationContext context) {
		appContext = context;
	}

	public static void onActivityResumed(Activity activity) {
		resumedActivity = activity;
	}
}
