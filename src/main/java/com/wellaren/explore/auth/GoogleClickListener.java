package com.wellaren.explore.auth;

import android.view.View;

/**
 * Connects the Google client; LoginFragment.onConnected goes on from there.
 */
final class GoogleClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	GoogleClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.googleApiClient.connect();
	}
}
