package com.wellaren.forum;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the touched WebView the focus, so that its fields take typing.
 */
final class ForumTouchListener implements View.OnTouchListener {
	final ForumMessageFragment fragment;

	ForumTouchListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
