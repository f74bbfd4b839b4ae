/*
 * Checks the login form when its button is clicked, and shows a toast for the first empty field it
 * finds.
 */
package com.wellaren.explore.auth;

import android.view.View;

import com.collinswriters.power_all.R;

final class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String username = fragment.usernameInput.getText().toString();
        String password = fragment.passwordInput.getText().toString();

        // The username is checked first, so at most one toast appears per click. The wording
        // depends on whether the username is an email address.
        if (username.length() == 0) {
        	if (fragment.authConfig.isEmailAsUsername()) {
                fragment.showToast(R.string.auth_no_email_toast);
            } else {
                fragment.showToast(R.string.auth_no_username_toast);
            }        	
        } else if (password.length() == 0) {
        	fragment.showToast(R.string.auth_no_password_toast);
        }
    }
}
