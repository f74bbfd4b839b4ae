/*
 * Routes AsyncTask's varargs doInBackground to a no-argument one; its Object result is what
 * AsyncTask passes to onPostExecute on the main thread.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/**
 * An AsyncTask without parameters; subclasses write doInBackground() and onPostExecute(Object).
 */
public abstract class AsyncTaskBase extends AsyncTask<Void, Void, Object> {
	protected abstract Object doInBackground();

	@Override
	protected final Object doInBackground(Void... params) {
		return doInBackground();
	}
}
