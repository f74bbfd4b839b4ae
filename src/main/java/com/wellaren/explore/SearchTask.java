package com.wellaren.explore;

import android.widget.Toast;

import com.collinswriters.power_all.R;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.HttpUtils;

/**
 * Asks the podcast search service for the query and fills the fragment's list with the results.
 */
final class SearchTask extends AsyncTaskBase {
	final ExploreFragment fragment;
	private String url;

	SearchTask(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.searchStarted = true;
		ExploreFragment.showProgressDialog(fragment);
		url = fragment.applicationContext.configManager.searchUrl + "?media=podcast&term="
				+ HttpUtils.encode(fragment.queryInput.getText().toString());
	}

	@Override
	protected Object doInBackground() {
		try {
			return ITunesSearchResponse.fromJson(HttpUtils.request(url, null));
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		ExploreFragment.dismissProgressDialog(fragment);
		if (result == null) {
			Toast.makeText(fragment.getActivity(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
			return;
		}
		fragment.searchResponse = (ITunesSearchResponse) result;
		fragment.adapter.clear();
		for (ITunesSearchResponse.Result found : fragment.searchResponse.results) {
			PodcastItem item = new PodcastItem();
			item.title = found.collectionName;
			item.imageUrl = found.artworkUrl100;
			fragment.adapter.add(item);
		}
		fragment.listView.setAdapter(fragment.adapter);
	}
}
