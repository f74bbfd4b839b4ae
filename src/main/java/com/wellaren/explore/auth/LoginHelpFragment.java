/*
 * Shows the login-help screen. It reads an AuthConfig from the arguments for the app logo and
 * sends submit clicks to onClick. The hosting activity must implement AuthLoadingListener and
 * LoginHelpSuccessListener, and onAttach throws if either one is missing.
 */
package com.wellaren.explore.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.collinswriters.power_all.R;

/**
 * Fragment for the Login Help screen.
 */
public final class LoginHelpFragment extends AuthBaseFragment implements View.OnClickListener {

    public static LoginHelpFragment newInstance(Bundle configOptions) {
        LoginHelpFragment loginHelpFragment = new LoginHelpFragment();
        loginHelpFragment.setArguments(configOptions);
        return loginHelpFragment;
    }

    private LoginHelpSuccessListener loginHelpSuccessListener;
    private AuthConfig authConfig;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // AuthLoadingListener is checked first, so an activity lacking both interfaces is reported
        // for that one.
        if (activity instanceof AuthLoadingListener) {
            loadingListener = (AuthLoadingListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
        }
        if (activity instanceof LoginHelpSuccessListener) {
            loginHelpSuccessListener = (LoginHelpSuccessListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoginHelpSuccessListener");
        }
    }

    private TextView instructionsView;
    private EditText emailInput;
    private Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        authConfig = AuthConfig.fromBundle(getArguments(), getActivity());

        View v = inflater.inflate(R.layout.auth_login_help_fragment, container, false);
        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
        instructionsView = (TextView) v.findViewById(R.id.login_help_instructions);
        emailInput = (EditText) v.findViewById(R.id.login_help_email_input);
        submitButton = (Button) v.findViewById(R.id.login_help_submit);

        if (appLogo != null && authConfig.appLogo != null) {
        	appLogo.setImageResource(authConfig.appLogo);
        } 

        // The fragment is its own click listener, and submit is its only registered source.
        submitButton.setOnClickListener(this);

        return v;
    }

    private boolean helpSent = false;

    @Override
    public void onClick(View v) {
        // While helpSent is false, a click checks the email field. Once it is true, a click
        // reports success to the activity instead.
        if (!helpSent) {
            if (emailInput.getText().toString().length() == 0) {
                showToast(R.string.auth_no_email_toast);
            } else {
                // startLoading is inherited from AuthBaseFragment. It is reached only when the
                // email field is not empty.
                startLoading();
            }
        } else {
            loginHelpSuccessListener.onLoginHelpSuccess();
        }
    }
}
