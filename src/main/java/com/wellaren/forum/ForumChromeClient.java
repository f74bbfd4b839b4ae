/*
 * Shows fullscreen custom views, such as video, for the forum message WebView. onShowCustomView
 * moves the view into a separate frame, hides the page content and the action bar, forces
 * landscape and sets the window to fullscreen. onHideCustomView reverses each of these steps. A
 * non-null customView marks fullscreen as active, and the frames and callback stored by show are
 * the ones hide uses afterwards.
 */
package com.wellaren.forum;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellaren.context.ApplicationContext;
import com.collinswriters.power_all.R;

final class ForumChromeClient extends WebChromeClient
{
	/**
	 * Used only as the Context for the video loading progress bar.
	 */
	private ApplicationContext appContext;
	final ForumMessageFragment fragment;

	private View customView;
	private CustomViewCallback customViewCallback;
	private ProgressBar videoProgressBar;
	private AppCompatActivity activity;
	private FrameLayout contentFrame;
	private FrameLayout customFrame;
	/**
	 * One LayoutParams instance is reused for every custom view, filling the frame and centred.
	 */
	private final FrameLayout.LayoutParams customLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	public ForumChromeClient(ForumMessageFragment fragment, AppCompatActivity activity)
	{
		this.fragment = fragment;
		this.activity = activity;
		this.appContext = (ApplicationContext)this.activity.getApplicationContext();
	}

	@Override
	public final View getVideoLoadingProgressView()
	{
		// Created lazily on first request and reused after that.
		if (this.videoProgressBar == null)
			videoProgressBar = new ProgressBar(this.appContext);
		return this.videoProgressBar;
	}

	@Override
	public final void onHideCustomView()
	{
		// The guard turns a repeated hide, or a hide with no prior show, into a no-op, since the
		// frames and callback are set only by onShowCustomView.
		if (this.customView != null)
		{
			this.customView.setVisibility(View.GONE);
			this.customFrame.removeView(this.customView);
			this.customView = null;
			this.customFrame.setVisibility(View.GONE);
			// The WebView is told the view is gone only after it has been removed from the frame.
			this.customViewCallback.onCustomViewHidden();
			this.contentFrame.setVisibility(View.VISIBLE);
			activity.getSupportActionBar().show();
			// Goes back to an unspecified orientation rather than the one in use before show.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback)
	{
		// only one custom (fullscreen) view at a time
		if (this.customView != null)
		{
			// A second view is refused at once by reporting it hidden, so the WebView doesn't keep
			// waiting on it.
			callback.onCustomViewHidden();
			return;
		}
		// The frames are looked up on each show, so the activity layout must contain both ids.
		this.contentFrame = ((FrameLayout)activity.findViewById(R.id.main_content_frame));
		this.customFrame = ((FrameLayout)activity.findViewById(R.id.main_custom_frame));
		this.customFrame.addView(view, this.customLayoutParams);
		this.customView = view;
		this.customViewCallback = callback;
		this.contentFrame.setVisibility(View.GONE);
		activity.getSupportActionBar().hide();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.customFrame.setVisibility(View.VISIBLE);
		// Raises the custom frame above its siblings so it draws over the hidden content.
		this.customFrame.bringToFront();
	}
}
