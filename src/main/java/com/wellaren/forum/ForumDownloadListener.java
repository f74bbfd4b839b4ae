/*
 * Handles file downloads started from the forum message WebView. On very old API levels the URL
 * goes to whatever app can view it. Otherwise the file manager's cache cleanup runs, a
 * DownloadManager request is enqueued to a file-manager destination, and a toast names the file.
 */
package com.wellaren.forum;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.collinswriters.power_all.R;

final class ForumDownloadListener implements DownloadListener {
	final ForumMessageFragment fragment;

	ForumDownloadListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			// no DownloadManager before API 9, hand the url to another app
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			fragment.startActivity(i);
		} else {
			fragment.appContext.fileManager.autoDeleteCachedFiles();

			DownloadManager dm = (DownloadManager) fragment.appContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			// The file name is computed once and reused for the destination, the notification
			// title and the toast, so all three match.
			String filename = fragment.appContext.fileManager.getFileName(null, url, mimetype);
			request.setDestinationUri(fragment.appContext.fileManager
					.getFileUri(filename));
			// From API 11 the notification stays up during the download and after it completes.
			// Earlier levels only have the deprecated running notification, hence the
			// @SuppressWarnings.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			} else {
				request.setShowRunningNotification(true);
			}
			// With the wifi-only setting the download waits for wifi; otherwise mobile data is
			// also allowed. Roaming is refused in both cases.
			if (fragment.appContext.settingsManager.isDownloadOverWifiOnly()) {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			} else {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
			}
			request.setAllowedOverRoaming(false);
			request.setTitle(filename);
			request.setDescription(url);
			request.setMimeType(mimetype);
			// The returned download id is not kept, so progress is visible only through the system
			// notification.
			dm.enqueue(request);
			Toast.makeText(
					fragment.appContext,
					fragment.getString(R.string.downloading) + ": "
							+ filename, Toast.LENGTH_LONG).show();
		}
	}
}
