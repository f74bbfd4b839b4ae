/*
 * Shows the login screen. It builds an AuthConfig from the fragment arguments, shows only the
 * login methods that are both enabled and present in the layout, and gives each one a click
 * listener. The hosting activity must implement three callback interfaces, which onAttach checks.
 * A Google API client built in onCreate reports back through this fragment. When a connection
 * fails with a resolution, the resolution activity is started and its outcome returns as a
 * ConnectionEvent on the default EventBus. The fragment stays subscribed to that bus from onCreate
 * until onDestroy.
 */
package com.wellaren.explore.auth;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.LoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.event.ConnectionEvent;
import com.collinswriters.power_all.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;

import de.greenrobot.event.EventBus;

/**
 * Fragment for the user login screen.
 */
public final class LoginFragment extends AuthBaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback
{
	/**
	 * Package-private so LoginClickListener can read the typed text and the email-as-username
	 * setting.
	 */
	EditText usernameInput;
	EditText passwordInput;
	AuthConfig authConfig;

	/**
	 * Creates a new {@link LoginFragment} with the given configuration options.
	 */
	public static LoginFragment newInstance(Bundle configOptions)
	{
		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setArguments(configOptions);
		return loginFragment;
	}

	/**
	 * Both listeners are set in onAttach from the hosting activity.
	 */
	LoginSuccessListener loginSuccessListener;
	LoginFragmentListener loginFragmentListener;

	private View loginView;
	private TextView loginHelpButton;
	private Button loginButton;
	private Button signupButton;
	private Button facebookButton;
	private Button twitterButton;
	private Button googleButton;
	/**
	 * Created in onCreate. Reconnected on suspension and after a successful error resolution.
	 */
	GoogleApiClient googleApiClient;
	boolean signedIn;
	ApplicationContext applicationContext;
	/**
	 * True while a resolution activity started by onConnectionFailed is pending. Cleared by
	 * onEventMainThread or when the start fails.
	 */
	private boolean resolvingError;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The checks run in a fixed order, so the exception names the first interface the activity
		// lacks. Any missing interface stops the attach.
		if (activity instanceof LoginFragmentListener)
		{
			loginFragmentListener = (LoginFragmentListener) activity;
		}
		else
		{
			throw new IllegalArgumentException("Activity must implemement AuthLoginFragmentListener");
		}
		if (activity instanceof LoginSuccessListener)
		{
			loginSuccessListener = (LoginSuccessListener) activity;
		}
		else
		{
			throw new IllegalArgumentException("Activity must implemement AuthOnLoginSuccessListener");
		}
		if (activity instanceof AuthLoadingListener)
		{
			// loadingListener is inherited from AuthBaseFragment.
			loadingListener = (AuthLoadingListener) activity;
		}
		else
		{
			throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.applicationContext = (ApplicationContext) getActivity().getApplicationContext();
		
		// Asks for the Plus profile and login scopes. This fragment receives both connection
		// callbacks and failure callbacks.
		googleApiClient = new GoogleApiClient.Builder(getActivity())
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this).addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_PROFILE).addScope(Plus.SCOPE_PLUS_LOGIN)
		.build();
     
		
		// The isRegistered check keeps a second onCreate from registering twice, which EventBus
		// rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
        }		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		// The config is rebuilt from the arguments every time the view is created.
		authConfig = AuthConfig.fromBundle(getArguments(), getActivity());

		// These two flags are forced off whatever the argument bundle says.
		authConfig.setAutoLoginEnabled(false);
		authConfig.setAutoSignupEnabled(false);
		
		View v = inflater.inflate(R.layout.auth_login_fragment, container, false);
		ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
		loginView = v.findViewById(R.id.auth_login);
		usernameInput = (EditText) v.findViewById(R.id.login_username_input);
		passwordInput = (EditText) v.findViewById(R.id.login_password_input);
		loginHelpButton = (Button) v.findViewById(R.id.auth_login_help);
		loginButton = (Button) v.findViewById(R.id.auth_login_button);
		signupButton = (Button) v.findViewById(R.id.auth_signup_button);

		facebookButton = (Button) v.findViewById(R.id.facebook_login);
		twitterButton = (Button) v.findViewById(R.id.twitter_login);
		googleButton = (Button) v.findViewById(R.id.google_login);

		if (appLogo != null && authConfig.appLogo != null)
		{
			appLogo.setImageResource(authConfig.appLogo);
		}

		// The setting is a Boolean that may be null. A null counts as disabled.
		boolean enableUsernamePasswordLogin = authConfig.usernamePasswordLoginEnabled != null && authConfig.usernamePasswordLoginEnabled;
		// enableUsernamePasswordLogin records what the config asked for.
		// enabledUsernamePasswordLogin also needs every required view to be present in the layout.
		boolean enabledUsernamePasswordLogin = enableUsernamePasswordLogin;

		if (enableUsernamePasswordLogin)
		{
			if (usernameInput == null)
			{
				getString(R.string.auth_login_warning_layout_missing_username_field);
			}

			if (passwordInput == null)
			{
				getString(R.string.auth_login_warning_layout_missing_password_field);
			}

			if (loginButton == null)
			{
				getString(R.string.auth_login_warning_layout_missing_login_button);
			}

			if (signupButton == null)
			{
				getString(R.string.auth_login_warning_layout_missing_signup_button);
			}

			if (loginHelpButton == null)
			{
				getString(R.string.auth_login_warning_layout_missing_login_help_button);
			}

			// If any of the login fields are missing, disable login
			if (usernameInput == null || passwordInput == null || loginButton == null || signupButton == null || loginHelpButton == null)
			{
				enabledUsernamePasswordLogin = false;
			}

			if (!enabledUsernamePasswordLogin)
			{
				getString(R.string.auth_login_warning_disabled_username_password_login);
			}
		}

		// For example, if the config enables this login but the layout has no help button, this
		// block is skipped, loginView keeps its layout visibility, and no listeners are attached.
		if (enabledUsernamePasswordLogin)
		{
			loginView.setVisibility(View.VISIBLE);

			// If using email as username, modify text and textInputType of
			// usernameInput
			if (authConfig.isEmailAsUsername())
			{
				usernameInput.setHint(R.string.auth_email_input_hint);
				// Combines the text class with the email variation, so the keyboard is suited to
				// email addresses.
				usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}

			// A null text keeps the label defined in the layout.
			if (authConfig.loginButtonText != null)
			{
				loginButton.setText(authConfig.loginButtonText);
			}
			loginButton.setOnClickListener(new LoginClickListener(this));

			if (authConfig.signupButtonText != null)
			{
				signupButton.setText(authConfig.signupButtonText);
			}
			signupButton.setOnClickListener(new SignupClickListener(this));

			if (authConfig.loginHelpButtonText != null)
			{
				loginHelpButton.setText(authConfig.loginHelpButtonText);
			}
			loginHelpButton.setOnClickListener(new HelpClickListener(this));
		}

		// Facebook login button
		boolean enableFacebookLogin = authConfig.facebookLoginEnabled != null && authConfig.facebookLoginEnabled;
		// The button is enabled only if it was requested and the layout contains it. If the view
		// is missing, the login is treated as off.
		if (enableFacebookLogin && facebookButton == null)
		{
			getString(R.string.auth_login_warning_disabled_facebook_login);
			enableFacebookLogin = false;
		}
		if (enableFacebookLogin)
		{
			facebookButton.setVisibility(View.VISIBLE);
			if (authConfig.facebookLoginButtonText != null)
			{
				facebookButton.setText(authConfig.facebookLoginButtonText);
			}
			facebookButton.setOnClickListener(new FacebookClickListener(this));
		}

		// Twitter Login button
		boolean enableTwitterLogin = authConfig.twitterLoginEnabled != null && authConfig.twitterLoginEnabled;
		// Uses the same rule as the Facebook button: it must be requested and present in the
		// layout.
		if (enableTwitterLogin && twitterButton == null)
		{
			getString(R.string.auth_login_warning_disabled_twitter_login);
			enableTwitterLogin = false;
		}
		if (enableTwitterLogin)
		{
			twitterButton.setVisibility(View.VISIBLE);
			if (authConfig.twitterLoginButtonText != null)
			{
				twitterButton.setText(authConfig.twitterLoginButtonText);
			}
			twitterButton.setOnClickListener(new TwitterClickListener(this));
		}
		
		// Google Login button
		boolean enableGoogleLogin = authConfig.googleLoginEnabled != null && authConfig.googleLoginEnabled;
		// Uses the same rule again for the Google button.
		if (enableGoogleLogin && googleButton == null)
		{
			getString(R.string.auth_login_warning_disabled_google_login);
			enableGoogleLogin = false;
		}
		if (enableGoogleLogin)
		{
			googleButton.setVisibility(View.VISIBLE);
			if (authConfig.googleLoginButtonText != null)
			{
				googleButton.setText(authConfig.googleLoginButtonText);
			}
			googleButton.setOnClickListener(new GoogleClickListener(this));		
		}
		
		return v;
	}

	@Override
	public void onDestroy()
	{
		// Unregisters before super.onDestroy, so no ConnectionEvent is delivered to a destroyed
		// fragment.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Override
	public void onResult(Result result)
	{
	}

	@Override
	public void onConnected(Bundle bundle)
	{
		// A null page token asks for the first page of visible people, and the result goes to
		// onResult. The profile task is started at the same time, without waiting for that result.
		Plus.PeopleApi.loadVisible(googleApiClient, null).setResultCallback(this); 
		new LoadProfileTask(this).execute();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// Asks the client to connect again whatever the cause code is.
		googleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
    {	
        // Only one resolution can run at a time. A failure without a resolution is left unhandled
        // here.
        if (!resolvingError && connectionResult.hasResolution())
            {
                try {
                    // The flag is set before the activity starts, so failures reported in the
                    // meantime are ignored.
                    resolvingError = true;
                    // Request code 0 is the code that onEventMainThread matches when the result
                    // comes back.
                    getActivity().startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), 0, null, 0, 0, 0);
                }
                catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the flag is cleared and a plain
                    // connect is tried instead.
                    resolvingError = false;
                    googleApiClient.connect();
                }
            }
        
    }
	
	/**
	 * Handles the resolution result for request code 0. Any result code other than
	 * Activity.RESULT_OK marks the user as not signed in. The client reconnects only after
	 * RESULT_OK, and only if it is not already connected.
	 */
	public void onEventMainThread(ConnectionEvent event)
    {
        // Events with any other request code are ignored.
        if (event.requestCode == 0)
        {
            if (event.resultCode != Activity.RESULT_OK) 
            	signedIn = false;

            // Cleared for every result, so a later failure can start a new resolution.
            resolvingError = false;

            if (event.resultCode == Activity.RESULT_OK && !googleApiClient.isConnected())
            	googleApiClient.reconnect();
        }
    }
}
