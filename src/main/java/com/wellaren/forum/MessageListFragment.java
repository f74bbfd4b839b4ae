package com.wellaren.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.collinswriters.power_all.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;

/**
 * A forum message box (ARG_MODULE_ID, ARG_BOX_ID), loaded page by page by MessageBoxLoader; the
 * footer loads the next page.
 */
public final class MessageListFragment extends Fragment {
	ApplicationContext appContext;
	Long moduleId;
	String boxId;
	int pageIndex = 0;
	int pageSize = 20;
	View emptyView;
	ListView listView;
	MessageBoxAdapter adapter;
	boolean hasMore = true;
	View footerView;
	private View progressBar;

	static MessageListFragment newInstance(Long moduleId, String boxId) {
		MessageListFragment fragment = new MessageListFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", moduleId);
		args.putString("ARG_BOX_ID", boxId);
		fragment.setArguments(args);
		return fragment;
	}

	/** Before a page: loading shows. */
	static void showLoading(MessageListFragment fragment) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.footerView.setEnabled(false);
	}

	/** A short page: there are no more pages. */
	static void markLastPage(MessageListFragment fragment) {
		fragment.hasMore = false;
	}

	/** After a page: the footer may load the next one. */
	static void enableFooter(MessageListFragment fragment) {
		fragment.footerView.setEnabled(true);
	}

	/** After a page, loaded or not: loading is over. */
	static void hideLoading(MessageListFragment fragment) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		boxId = getArguments().getString("ARG_BOX_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_message_list, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		emptyView = view.findViewById(R.id.empty);
		progressBar = view.findViewById(R.id.progress);
		TextView footer = new TextView(getActivity());
		footer.setText(R.string.load_more);
		footer.setOnClickListener(v -> loadNextPage());
		footerView = footer;
		listView.addFooterView(footerView);
		listView.setOnItemClickListener((parent, row, position, id) -> showMessage(adapter.getItem(position).id));
		loadNextPage();
		return view;
	}

	private void showMessage(String messageId) {
		ForumMessageFragment fragment = new ForumMessageFragment();
		Bundle args = new Bundle(getArguments());
		args.putString("ARG_MESSAGE_ID", messageId);
		fragment.setArguments(args);
		((MainActivity) getActivity()).show(fragment, null);
	}

	private void loadNextPage() {
		new MessageBoxLoader(this).execute();
	}
}
