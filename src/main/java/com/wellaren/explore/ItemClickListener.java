package com.wellaren.explore;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles the checkbox of the tapped result row.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ExploreFragment fragment;

	ItemClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PodcastItem item = fragment.adapter.getItem(position);
		item.checked = !item.checked;
		fragment.adapter.notifyDataSetChanged();
	}
}
