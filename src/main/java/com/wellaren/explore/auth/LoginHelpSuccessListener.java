package com.wellaren.explore.auth;

/**
 * The host of the login help screen, told when the help was sent.
 */
public interface LoginHelpSuccessListener {
	void onLoginHelpSuccess();
}
