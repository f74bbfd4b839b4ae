package com.wellaren.activity.auth;

/**
 * The host of the login screens, told when a screen starts loading.
 */
public interface AuthLoadingListener {
	void onLoadingStart();
}
