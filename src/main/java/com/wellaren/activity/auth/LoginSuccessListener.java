package com.wellaren.activity.auth;

/**
 * The host of the login screens, told when the user has signed in.
 */
public interface LoginSuccessListener {
	void onLoginSuccess();
}
