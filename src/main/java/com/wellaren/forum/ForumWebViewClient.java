package com.wellaren.forum;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the progress bar once the message has loaded; a tapped link opens in another app that can
 * show it.
 */
final class ForumWebViewClient extends WebViewClient {
	final ForumMessageFragment fragment;
	private final AppCompatActivity activity;

	ForumWebViewClient(ForumMessageFragment fragment, AppCompatActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!ForumMessageFragment.canHandleUri(activity, url)) {
			return false;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
