package com.wellaren.explore.auth;

import com.google.android.gms.plus.Plus;
import com.wellaren.task.AsyncTaskBase;

/**
 * Loads the signed-in Google profile, marks the login screen signed in and tells the host.
 */
final class LoadProfileTask extends AsyncTaskBase {
	final LoginFragment fragment;

	LoadProfileTask(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground() {
		return Plus.PeopleApi.getCurrentPerson(fragment.googleApiClient);
	}

	@Override
	protected void onPostExecute(Object person) {
		fragment.signedIn = person != null;
		if (fragment.signedIn) {
			fragment.loginSuccessListener.onLoginSuccess();
		}
	}
}
