package com.wellaren.explore.auth;

import android.view.View;

/**
 * Opens the login help screen.
 */
final class HelpClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	HelpClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loginFragmentListener.onLoginHelpClicked();
	}
}
