package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * Options of the login screens, each read from the bundle under its field's name; null when absent.
 */
public final class AuthConfig {
	public Integer appLogo;
	public Boolean usernamePasswordLoginEnabled;
	public Boolean emailAsUsername;
	public CharSequence loginButtonText;
	public CharSequence signupButtonText;
	public CharSequence loginHelpButtonText;
	public CharSequence signupSubmitButtonText;
	public Boolean facebookLoginEnabled;
	public CharSequence facebookLoginButtonText;
	public Boolean twitterLoginEnabled;
	public CharSequence twitterLoginButtonText;
	public Boolean googleLoginEnabled;
	public CharSequence googleLoginButtonText;
	public Integer minPasswordLength;
	public Boolean autoLoginEnabled;
	public Boolean autoSignupEnabled;

	public static AuthConfig fromBundle(Bundle bundle, Context context) {
		AuthConfig config = new AuthConfig();
		if (bundle == null) {
			return config;
		}
		try {
			for (java.lang.reflect.Field field : AuthConfig.class.getFields()) {
				if (bundle.containsKey(field.getName())) {
					field.set(config, bundle.get(field.getName()));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return config;
	}

	public boolean isEmailAsUsername() {
		return emailAsUsername != null && emailAsUsername;
	}

	public void setAutoLoginEnabled(boolean enabled) {
		autoLoginEnabled = enabled;
	}

	public void setAutoSignupEnabled(boolean enabled) {
		autoSignupEnabled = enabled;
	}
}
