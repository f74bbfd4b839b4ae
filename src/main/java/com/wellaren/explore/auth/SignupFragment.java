/*
 * Shows the signup screen. It reads an AuthConfig from the arguments, fills in any username and
 * password passed through newInstance, and adapts the form when the username is an email address.
 * On a click, onClick checks the fields in a fixed order and shows a toast for the first one that
 * fails. The hosting activity must implement LoginSuccessListener and AuthLoadingListener, as
 * onAttach enforces.
 */
package com.wellaren.explore.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.LoginSuccessListener;
import com.collinswriters.power_all.R;

/**
 * Fragment for the user signup screen.
 */
public final class SignupFragment extends AuthBaseFragment implements View.OnClickListener {

	// newInstance constructor for creating fragment with arguments
	public static SignupFragment newInstance(Bundle configOptions, String username, String password) {
		SignupFragment signupFragment = new SignupFragment();

		// Builds a new Bundle from configOptions, so the default username and password are not put
		// into the caller's bundle.
		Bundle args = new Bundle(configOptions);
		args.putString(ARGUMENT_DEFAULT_USERNAME, username);
		args.putString(ARGUMENT_DEFAULT_PASSWORD, password);
		signupFragment.setArguments(args);
		return signupFragment;
	}

	// arguments (pass a default username/password during newInstance to prefill
	// the boxes)
	private final static String ARGUMENT_DEFAULT_USERNAME = "com.parse.ui.AuthSignupFragment.USERNAME";
	/**
	 * These keys are private and are used only to pass the prefill values from newInstance to
	 * onCreateView.
	 */
	private final static String ARGUMENT_DEFAULT_PASSWORD = "com.parse.ui.AuthSignupFragment.PASSWORD";

	private LoginSuccessListener loginSuccessListener;
	private AuthConfig authConfig;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof LoginSuccessListener) {
			loginSuccessListener = (LoginSuccessListener) activity;
		} else {
			throw new IllegalArgumentException("Activity must implemement AuthOnLoginSuccessListener");
		}
		if (activity instanceof AuthLoadingListener) {
			loadingListener = (AuthLoadingListener) activity;
		} else {
			throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
		}
	}

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText emailInput;
	private EditText nameInput;
	private Button createAccountButton;
	private int minPasswordLength;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		authConfig = AuthConfig.fromBundle(args, getActivity());
		// The default is 6, replaced only when the config gives a non-null length.
		minPasswordLength = 6;
		if (authConfig.minPasswordLength != null) {
			minPasswordLength = authConfig.minPasswordLength;
		}

		// prefill username and password if parameters exist
		String defaultUsername = args.getString(ARGUMENT_DEFAULT_USERNAME);
		// A key that was never set gives null here.
		String defaultPassword = args.getString(ARGUMENT_DEFAULT_PASSWORD);

		View v = inflater.inflate(R.layout.auth_signup_fragment, container, false);
		ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
		usernameInput = (EditText) v.findViewById(R.id.signup_username_input);
		passwordInput = (EditText) v.findViewById(R.id.signup_password_input);
		confirmPasswordInput = (EditText) v.findViewById(R.id.signup_confirm_password_input);
		emailInput = (EditText) v.findViewById(R.id.signup_email_input);
		nameInput = (EditText) v.findViewById(R.id.signup_name_input);
		createAccountButton = (Button) v.findViewById(R.id.create_account);

		usernameInput.setText(defaultUsername);
		passwordInput.setText(defaultPassword);

		if (appLogo != null && authConfig.appLogo != null) {
			appLogo.setImageResource(authConfig.appLogo);
		}

		// If using email as username, modify textInputType and hide email field
		// (since duplicate)
		if (authConfig.isEmailAsUsername()) {
			usernameInput.setHint(R.string.auth_email_input_hint);
			usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			// The email field is optional in the layout. When present, it is hidden because the
			// username field already takes the email.
			if (emailInput != null) {
				emailInput.setVisibility(View.GONE);
			}
		}

		if (authConfig.signupSubmitButtonText != null) {
			createAccountButton.setText(authConfig.signupSubmitButtonText);
		}

		createAccountButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		// The checks below run in order, and the first failure shows its toast and ends the click.
		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();
		String email = null;
		// email stays null when the username is not an email and the layout has no email field. A
		// null value skips the email check below.
		if (authConfig.isEmailAsUsername()) {
			email = usernameInput.getText().toString();
		} else if (emailInput != null) {
			email = emailInput.getText().toString();
		}
		String name = null;
		if (nameInput != null) {
			name = nameInput.getText().toString();
		}

		if (username.length() == 0) {
			if (authConfig.isEmailAsUsername()) {
				showToast(R.string.auth_no_email_toast);
			} else {
				showToast(R.string.auth_no_username_toast);
			}
		} else if (password.length() == 0) {
			showToast(R.string.auth_no_password_toast);
		} else if (password.length() < minPasswordLength) {
			// minPasswordLength chooses the plural form and also fills the count. For example,
			// with a minimum of 6 a 5-character password shows the plural message formatted with
			// 6.
			showToast(getResources().getQuantityString(R.plurals.auth_password_too_short_toast, minPasswordLength, minPasswordLength));
		} else if (confirmPassword.length() == 0) {
			showToast(R.string.auth_reenter_password_toast);
		} else if (!password.equals(confirmPassword)) {
			showToast(R.string.auth_mismatch_confirm_password_toast);
			// The confirmation text is selected and focused, so the user can retype it straight
			// away.
			confirmPasswordInput.selectAll();
			confirmPasswordInput.requestFocus();
		} else if (email != null && email.length() == 0) {
			showToast(R.string.auth_no_email_toast);
		} else if (name != null && name.length() == 0) {
			// The name is checked only when the layout has a name field. It is the last check in
			// the chain.
			showToast(R.string.auth_no_name_toast);
		}
	}
}
