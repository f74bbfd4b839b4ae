package com.wellaren.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.collinswriters.power_all.R;
import com.wellaren.model.forum.ForumMessage;

import java.util.List;

/**
 * Rows of a message box: the sender and the subject, in the given card layout.
 */
final class MessageBoxAdapter extends ArrayAdapter<ForumMessage> {
	final MessageListFragment fragment;
	private final int layoutId;

	MessageBoxAdapter(MessageListFragment fragment, Context context, List<ForumMessage> messages, int layoutId) {
		super(context, layoutId, messages);
		this.fragment = fragment;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		((TextView) convertView.findViewById(R.id.user_name)).setText(getItem(position).userName);
		((TextView) convertView.findViewById(R.id.subject)).setText(getItem(position).subject);
		return convertView;
	}
}
