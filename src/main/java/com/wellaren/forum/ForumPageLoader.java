package com.wellaren.forum;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.collinswriters.power_all.R;
import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.task.AsyncTaskBase;

/**
 * Gets the fragment's message from the forum and shows it as HTML in the WebView.
 */
final class ForumPageLoader extends AsyncTaskBase {
	final ForumMessageFragment fragment;
	private final WebView webView;

	ForumPageLoader(ForumMessageFragment fragment, WebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground() {
		return fragment.appContext.forumManager.getMessage(fragment.moduleId, fragment.boxId, fragment.messageId);
	}

	@Override
	protected void onPostExecute(Object object) {
		AsyncResult<ForumMessage> result = (AsyncResult<ForumMessage>) object;
		if (result.success) {
			fragment.selectedMessage = result.data;
			// The text is the message's HTML as the forum keeps it.
			webView.loadDataWithBaseURL(fragment.baseUrl, "<html><body><h3>" + TextUtils.htmlEncode(result.data.subject)
					+ "</h3><p>" + TextUtils.htmlEncode(result.data.userName) + "</p>" + result.data.text
					+ "</body></html>", "text/html", "UTF-8", null);
		} else {
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorView.setText(result.errorMessage != null ? result.errorMessage
					: fragment.getString(R.string.standard_error_message));
			fragment.errorView.setVisibility(View.VISIBLE);
		}
	}
}
