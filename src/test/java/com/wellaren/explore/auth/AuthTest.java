/*
 * Walks the sign-in screens without any server. Each test opens the login screen through the
 * sign-in menu item, then clicks buttons and checks toasts, focus and which fragment fills the
 * content frame. AsyncTasks run inline, and shown() idles the main looper so that fragment changes
 * finish before each check. The validation tests depend on the order in which empty or wrong
 * fields are reported.
 */
package com.wellaren.explore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.collinswriters.power_all.R;
import com.google.android.gms.common.ConnectionResult;
import com.wellaren.activity.MainActivity;
import com.wellaren.explore.ExploreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private LoginFragment login;

	@Before
	public void signInScreen() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sign_in));
		login = (LoginFragment) shown();
	}

	/** Destroying the activity unregisters its fragments from the shared EventBus. */
	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	private Object shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void assertToast(String expected) {
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		// Reset so that a later assertion, including the null check at the end of the signup test,
		// never sees an older toast.
		ShadowToast.reset();
	}

	@Test
	public void loginShowsTheOptionsAndToastsTheFirstEmptyField() {
		// Username login and the three provider buttons must all be visible.
		for (int id : new int[] { R.id.auth_login, R.id.facebook_login, R.id.twitter_login, R.id.google_login }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		click(R.id.auth_login_button);
		assertToast(activity.getString(R.string.auth_no_username_toast));
		// authConfig is read at click time, so switching to email-as-username turns the same
		// empty-field error into the email one.
		login.authConfig.emailAsUsername = true;
		click(R.id.auth_login_button);
		assertToast(activity.getString(R.string.auth_no_email_toast));
		// Once the name is filled, the password is the next field reported.
		type(R.id.login_username_input, "ann");
		click(R.id.auth_login_button);
		assertToast(activity.getString(R.string.auth_no_password_toast));
	}

	@Test
	public void emailAsUsernameGivesTheUsernameFieldAnEmailKeyboard() {
		Bundle options = new Bundle();
		options.putBoolean("usernamePasswordLoginEnabled", true);
		options.putBoolean("emailAsUsername", true);
		// A fresh LoginFragment built from these options replaces the current one.
		activity.show(LoginFragment.newInstance(options), null);
		shown();
		// TYPE_CLASS_TEXT combined with the email variation is what brings up an email keyboard.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((EditText) activity.findViewById(R.id.login_username_input)).getInputType());
	}

	@Test
	public void signupIsFilledFromLoginAndChecksFieldsInOrder() {
		type(R.id.login_username_input, "ann");
		type(R.id.login_password_input, "secret");
		// Signup is expected to open prefilled with what the login form held.
		click(R.id.auth_signup_button);
		assertTrue(shown() instanceof SignupFragment);
		assertEquals("ann", text(R.id.signup_username_input));
		assertEquals("secret", text(R.id.signup_password_input));
		type(R.id.signup_password_input, "abc");
		click(R.id.create_account);
		// With quantity 6 and format argument 6, the three-character password falls under the
		// six-character minimum.
		assertToast(activity.getResources().getQuantityString(R.plurals.auth_password_too_short_toast, 6, 6));
		type(R.id.signup_password_input, "secret");
		type(R.id.signup_confirm_password_input, "other");
		click(R.id.create_account);
		assertToast(activity.getString(R.string.auth_mismatch_confirm_password_toast));
		// A mismatch also moves focus to the confirm field.
		assertTrue(activity.findViewById(R.id.signup_confirm_password_input).isFocused());
		type(R.id.signup_confirm_password_input, "secret");
		click(R.id.create_account);
		// The password checks now pass, so the missing email is reported next.
		assertToast(activity.getString(R.string.auth_no_email_toast));
		type(R.id.signup_email_input, "ann@example.org");
		type(R.id.signup_name_input, "Ann");
		click(R.id.create_account);
		// All fields are valid, so no toast appears after the last reset.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void loginHelpToastsAnEmptyEmailAndStartsTheHostsLoading() {
		click(R.id.auth_login_help);
		assertTrue(shown() instanceof LoginHelpFragment);
		click(R.id.login_help_submit);
		assertToast(activity.getString(R.string.auth_no_email_toast));
		type(R.id.login_help_email_input, "ann@example.org");
		click(R.id.login_help_submit);
		// A filled email starts the request, which shows up as the loading dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void googleSignsInAndReconnectsOnlyAfterAResolvedFailure() {
		click(R.id.google_login);
		// The Google button reaches the explore screen and marks that login fragment signed in.
		assertTrue(shown() instanceof ExploreFragment);
		assertTrue(login.signedIn);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sign_in));
		login = (LoginFragment) shown();
		// Forced to true so the test can see it cleared when the resolution is cancelled.
		login.signedIn = true;
		// A failure that carries a PendingIntent has a resolution, which the fragment is expected
		// to launch for a result with request code 0.
		login.onConnectionFailed(new ConnectionResult(PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
		assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// A cancelled resolution signs out and stays on the login screen; only RESULT_OK brings
		// the explore screen back.
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		assertFalse(login.signedIn);
		assertTrue(shown() instanceof LoginFragment);
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
		assertTrue(shown() instanceof ExploreFragment);
		assertTrue(login.signedIn);
	}

	@Test
	public void facebookAndTwitterSignIn() {
		// Each of the other two provider buttons also leads to the explore screen and marks its
		// login fragment signed in.
		click(R.id.facebook_login);
		assertTrue(shown() instanceof ExploreFragment);
		assertTrue(login.signedIn);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sign_in));
		login = (LoginFragment) shown();
		click(R.id.twitter_login);
		assertTrue(shown() instanceof ExploreFragment);
		assertTrue(login.signedIn);
	}
}
