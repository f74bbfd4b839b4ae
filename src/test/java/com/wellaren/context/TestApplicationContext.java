/*
 * Runs the app's normal start-up unchanged, apart from the single SoLoader call placed ahead of
 * it.
 */
package com.wellaren.context;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's host has no native library folder: SoLoader goes into test mode before the app's
 * own onCreate runs Fresco.initialize.
 */
public class TestApplicationContext extends ApplicationContext {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
