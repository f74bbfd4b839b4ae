package com.wellaren.explore.auth;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthLoadingListener;

/**
 * Base of the login, sign-up and login help screens: toasts and the host's loading indicator.
 */
public abstract class AuthBaseFragment extends Fragment {
	protected AuthLoadingListener loadingListener;

	protected void showToast(int id) {
		showToast(getString(id));
	}

	protected void showToast(CharSequence message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	protected void startLoading() {
		loadingListener.onLoadingStart();
	}
}
