package com.wellaren.explore.auth;

import android.view.View;

import social.SocialSignIn;

/**
 * Signs in with Twitter and tells the host.
 */
final class TwitterClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	TwitterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.signedIn = SocialSignIn.signIn(fragment.getActivity(), "twitter") != null;
		fragment.loginSuccessListener.onLoginSuccess();
	}
}
