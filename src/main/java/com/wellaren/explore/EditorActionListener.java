package com.wellaren.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts the search from the keyboard's search action.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final ExploreFragment fragment;

	EditorActionListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		ExploreFragment.hideKeyboardAndSearch(fragment);
		return true;
	}
}
