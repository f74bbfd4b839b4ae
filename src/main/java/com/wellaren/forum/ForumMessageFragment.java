/*
 * Shows one forum message in a WebView built in code. onCreate reads the module, box and message
 * ids from the arguments and looks up the forum session. onViewCreated finds the views, tears down
 * any earlier WebView and calls setupWebView. That method themes a new WebView, attaches the
 * chrome client, web client, download and touch listeners, configures settings and cache, puts it
 * in the content frame and starts a ForumPageLoader. Refresh repeats the same teardown and setup.
 * New message either sends the user to sign in or opens compose addressed to the author of
 * selectedMessage. Helper classes read and write the package-private fields directly.
 */
package com.wellaren.forum;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.explore.BaseFragment;
import com.wellaren.manager.ActivityStateHelper;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.collinswriters.power_all.R;

import java.io.File;

public final class ForumMessageFragment extends BaseFragment {
	/**
	 * Stays null if reading the arguments fails, because that exception is only logged.
	 */
	private ForumSession forumSession;
	ApplicationContext appContext;

	/**
	 * These three ids are set once in onCreate from the fragment arguments.
	 */
	Long moduleId;
	String boxId;
	String messageId;

	TextView errorView;
	private FrameLayout contentFrame;
	WebView webView;
	ProgressBar progressBar;

	ForumMessage selectedMessage;
	private ForumPageLoader pageLoader;

	private String imageTag = "IMG_WELLAREN";
	String baseUrl = "http://wellaren_base";
	
	/**
	 * Returns true when some activity resolves a VIEW intent for the URI; flags 0 applies no extra
	 * filtering.
	 */
	public static boolean canHandleUri(Context context, String strUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			return true;
		}
		return false;
	}

	private void setupWebView() {
		// Creates a new WebView on every call; both callers destroy the previous one first.
		this.webView = new WebView(getActivity());

		// set color
		if (appContext.configManager.theme.PrimaryBgColor
				.equals("DARK")) {
			this.webView.setBackgroundColor(getResources().getColor(
					R.color.main_background_dark));
			this.errorView.setTextColor(getResources().getColor(
					R.color.main_text_dark));
		} else {
			this.webView.setBackgroundColor(getResources().getColor(
					R.color.main_background_light));
			this.errorView.setTextColor(getResources().getColor(
					R.color.main_text_light));
		}

		// Focusable in touch mode so form fields in the page can take keyboard focus.
		this.webView.setFocusableInTouchMode(true);
		this.webView.setFocusable(true);
		this.webView.setVerticalScrollBarEnabled(false);

		this.webView.setOnTouchListener(new ForumTouchListener(this));

		// DOM storage is only available from API 7.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setDomStorageEnabled(true);
		}
		this.webView.setHorizontalScrollBarEnabled(false);
		// Each setup creates fresh client instances bound to this fragment and the current
		// activity.
		this.webView.setWebChromeClient(new ForumChromeClient(this,
				(AppCompatActivity) getActivity()));
		this.webView.setWebViewClient(new ForumWebViewClient(this,
				(AppCompatActivity) getActivity()));
		this.webView.setDownloadListener(new ForumDownloadListener(this));
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		// Form data and passwords are not saved, and JavaScript runs but cannot open windows.
		// Zoom, wide viewport and geolocation are all off.
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setUserAgentString(appContext.userAgent);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setGeolocationEnabled(false);

		// set cache
		try {
			// Prefers the external cache dir and falls back to internal storage when the external
			// one is unavailable (null). Pages are cached in an "http" subfolder.
			File appCacheDir = getActivity().getApplicationContext()
					.getExternalCacheDir();
			if (appCacheDir == null) {
				appCacheDir = getActivity().getApplicationContext()
						.getCacheDir();
			}
			webSettings.setAppCachePath(new File(appCacheDir, "http")
					.getAbsolutePath());
			// 100 * 1048576 = 104,857,600 bytes (100 MiB), computed as a long.
			webSettings.setAppCacheMaxSize(100 * 1048576L);
			webSettings.setAppCacheEnabled(true);
			webSettings.setAllowFileAccess(true);
		} catch (Exception ex) {
			// If cache setup fails, the app cache is disabled but the WebView is still used.
			webSettings.setAppCacheEnabled(false);
			ErrorLogger.log(ex);
		}
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Removes the previous WebView from the frame before adding the new one.
		this.contentFrame.removeAllViews();
		this.contentFrame.addView(this.webView);

		// Each WebView gets its own loader, kept so that refresh can cancel it.
		this.pageLoader = new ForumPageLoader(this, this.webView);
		this.pageLoader.execute();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onViewCreated, so the WebView built there gets back its
		// saved history; restore failures are only logged.
		if (savedInstanceState != null) {
			try {
				if (webView != null) {
					this.webView.restoreState(savedInstanceState);
				}

			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// appContext is set before the arguments are read, because the session lookup below needs
		// it.
		appContext = (ApplicationContext) getActivity()
				.getApplicationContext();
		setHasOptionsMenu(true);

		try {
			Bundle args = this.getArguments();
			// getLong gives 0 for a missing key. Null arguments throw, and the exception is
			// logged, leaving the fields null.
			moduleId = args.getLong("ARG_MODULE_ID");
			boxId = args.getString("ARG_BOX_ID");
			messageId = args.getString("ARG_MESSAGE_ID");
			forumSession = appContext.forumManager.getSession(moduleId);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_message_option_menu, menu);

		try {
			MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
			MenuItem newMessageMenu = menu.findItem(R.id.menu_new_message);

			// parseColor throws on an unparsable theme colour; the catch then leaves the menu's
			// default icons.
			int color = Color
					.parseColor(appContext.configManager.theme.ActionBarBgColor);
			// white icons on dark action bars, black icons otherwise
			if (ColorUtils.getContrastColor(color) == Color.WHITE) {
				refreshMenu.setIcon(R.drawable.ic_refresh_white_24dp);
				newMessageMenu.setIcon(R.drawable.ic_mode_edit_white_24dp);
			} else {
				refreshMenu.setIcon(R.drawable.ic_refresh_black_24dp);
				newMessageMenu.setIcon(R.drawable.ic_mode_edit_black_24dp);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null parent, so the layout root's layout_* attributes are not applied.
		return inflater.inflate(R.layout.forum_message, null);
	}

	@Override
	public final void onDestroy() {
		// Stops and destroys the WebView so its resources are released with the fragment.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refresh stops the shown WebView and its loader, destroys the WebView, then rebuilds it
			// and reloads the message.
			if (webView != null) {
				// cancel(true) may interrupt the running loader before the WebView is destroyed.
				pageLoader.cancel(true);
				webView.stopLoading();
				webView.destroy();
			}
			setupWebView();
			break;

		case R.id.menu_new_message:
			// Signed out, the user goes to sign in. Signed in, compose opens only if a message
			// with a non-empty author is selected; otherwise nothing happens.
			if (!forumSession.isSignedIn()) {
				// Start Sign In
				Intent intent = new Intent(appContext,
						ForumSignInActivity.class);
				intent.putExtra("ARG_MODULE_ID", moduleId);

				startActivity(intent);
			} else {
				if (selectedMessage != null
						&& !TextUtils.isEmpty(selectedMessage.userName)) {
					// start New Message
					Intent intent = new Intent(appContext,
							ForumNewMessageActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					intent.putExtra("ARG_USER_NAME",
							selectedMessage.userName);
					intent.putExtra("ARG_SUBJECT",
							selectedMessage.subject);
					// onActivityResult only calls super, so this request's result is not acted on
					// here.
					startActivityForResult(intent, 5);
				}
			}
			break;

		default:
			break;
		}

		// Returns the superclass result, even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		final MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
		// Refresh is re-enabled each time the menu is prepared.
		refreshMenu.setEnabled(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		// The resume is reported to ActivityStateHelper before the WebView is resumed.
		ActivityStateHelper.onActivityResumed(getActivity());

		if (this.webView != null) {
			// WebView.onResume is public from API 11. Before that it is called by reflection, and
			// failures are only printed.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				this.webView.onResume();
			} else {
				// WebView.onResume is hidden before API 11
				try {
					Class.forName("android.webkit.WebView")
							.getMethod("onResume", (Class[]) null)
							.invoke(this.webView, (Object[]) null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onResume();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// WebView history is saved only when a WebView exists.
			this.webView.saveState(outState);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			this.errorView = ((TextView) view.findViewById(R.id.error));
			this.errorView.setVisibility(View.GONE);

			// A WebView left from an earlier view of this fragment is paused, stopped and
			// destroyed before a new one is built.
			if (webView != null) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					this.webView.onPause();
				} else {
					try {
						Class.forName("android.webkit.WebView")
								.getMethod("onPause", (Class[]) null)
								.invoke(this.webView, (Object[]) null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				webView.stopLoading();
				webView.destroy();
			}

			// progressBar and contentFrame must be assigned before setupWebView, which adds the
			// WebView to contentFrame.
			this.progressBar = ((ProgressBar) view
					.findViewById(R.id.progress));
			this.contentFrame = ((FrameLayout) view
					.findViewById(R.id.webview_content_frame));
			setupWebView();
		} catch (Exception ex) {
			// Any failure here is logged, and the layout is shown without a working WebView.
			ErrorLogger.log(ex);
		}
		super.onViewCreated(view, savedInstanceState);
	}
}
