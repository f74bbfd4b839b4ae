/*
 * Looks up the app-specific external downloads folder on every call, and uses it to clear old
 * downloads, name new ones and build file Uris inside it.
 */
package com.wellaren.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/**
 * The app's download folder.
 */
public final class FileManager {
	private final Context context;

	public FileManager(Context context) {
		this.context = context;
	}

	private File folder() {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
	}

	/** Deletes the files of earlier downloads. */
	public void autoDeleteCachedFiles() {
		File[] files = folder().listFiles();
		// listFiles gives null when the folder cannot be listed, and the loop then does nothing;
		// failed deletes are ignored.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	/** The given name, or else one guessed from the url and the type. */
	public String getFileName(String name, String url, String mimetype) {
		return name != null ? name : URLUtil.guessFileName(url, null, mimetype);
	}

	public Uri getFileUri(String fileName) {
		// The file need not exist yet; the Uri only names its place in the folder.
		return Uri.fromFile(new File(folder(), fileName));
	}
}
