package com.wellaren.explore.auth;

import android.view.View;

/**
 * Opens the sign-up screen with the typed username and password.
 */
final class SignupClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	SignupClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loginFragmentListener.onSignUpClicked(fragment.usernameInput.getText().toString(),
				fragment.passwordInput.getText().toString());
	}
}
