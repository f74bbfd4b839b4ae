/*
 * Sends every caught exception to the error log under one tag, with its stack trace.
 */
package com.wellaren.util;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public final class ErrorLogger {
	public static void log(Exception e) {
		Log.e("wellaren", "error", e);
	}
}
