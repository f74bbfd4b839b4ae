// Stand-in for the analytics service, which is not rebuilt here: it only logs the screen names.
package com.wellaren.manager;

import android.util.Log;

public final class AnalyticsManager {
	public void trackScreen(String name) {
		Log.i("analytics", "screen: " + name);
	}
}
