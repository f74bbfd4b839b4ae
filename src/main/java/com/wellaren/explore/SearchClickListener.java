package com.wellaren.explore;

import android.view.View;

/**
 * Starts the search from the search button.
 */
final class SearchClickListener implements View.OnClickListener {
	final ExploreFragment fragment;

	SearchClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ExploreFragment.hideKeyboardAndSearch(fragment);
	}
}
