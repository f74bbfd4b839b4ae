package com.wellaren.explore.auth;

/**
 * The host of the login screen, which opens the sign-up and login help screens.
 */
public interface LoginFragmentListener {
	void onSignUpClicked(String username, String password);

	void onLoginHelpClicked();
}
