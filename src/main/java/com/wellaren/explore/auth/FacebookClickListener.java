package com.wellaren.explore.auth;

import android.view.View;

import social.SocialSignIn;

/**
 * Signs in with Facebook and tells the host.
 */
final class FacebookClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	FacebookClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.signedIn = SocialSignIn.signIn(fragment.getActivity(), "facebook") != null;
		fragment.loginSuccessListener.onLoginSuccess();
	}
}
