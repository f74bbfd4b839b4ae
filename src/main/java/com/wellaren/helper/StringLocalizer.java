package com.wellaren.helper;

import android.content.Context;

/**
 * Turns a text that names one of the app's string resources into that resource's text.
 */
public final class StringLocalizer {
	public static String localize(Context context, String text) {
		if (text == null) {
			return null;
		}
		int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
		return id != 0 ? context.getString(id) : text;
	}
}
