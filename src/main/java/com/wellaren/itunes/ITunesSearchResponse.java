package com.wellaren.itunes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the podcast search service, in the iTunes Search API's JSON shape.
 */
public final class ITunesSearchResponse {
	/** One podcast found. */
	public static final class Result {
		public String collectionName;
		public String artworkUrl100;
	}

	public final List<Result> results = new ArrayList<Result>();

	public static ITunesSearchResponse fromJson(String json) throws JSONException {
		ITunesSearchResponse response = new ITunesSearchResponse();
		JSONArray results = new JSONObject(json).getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			Result result = new Result();
			result.collectionName = results.getJSONObject(i).optString("collectionName", null);
			result.artworkUrl100 = results.getJSONObject(i).optString("artworkUrl100", null);
			response.results.add(result);
		}
		return response;
	}
}
