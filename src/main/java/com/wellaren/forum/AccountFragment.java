package com.wellaren.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumSession;

/**
 * The forum account screen: the account card of the module in ARG_MODULE_ID, rebuilt on resume.
 */
public final class AccountFragment extends Fragment implements it.gmariotti.cardslib.library.prototypes.a_2.OnRowClickListener {
	ForumSession forumSession;
	ApplicationContext appContext;
	private Long moduleId;
	private FrameLayout cardFrame;

	public static AccountFragment newInstance(long moduleId) {
		AccountFragment fragment = new AccountFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", moduleId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		forumSession = appContext.forumManager.getSession(moduleId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cardFrame = new FrameLayout(getActivity());
		return cardFrame;
	}

	@Override
	public void onResume() {
		super.onResume();
		showCard();
	}

	/** Builds the card anew for the session as it is now. */
	void showCard() {
		ForumAccountCard card = new ForumAccountCard(this, getActivity());
		card.onRowClickListener = this;
		card.b();
		cardFrame.removeAllViews();
		cardFrame.addView(card.getCardView());
	}

	@Override
	public void onRowClick(it.gmariotti.cardslib.library.prototypes.g row) {
		String action = ((AccountMenuItem) row).action;
		if (action.equals("SIGNIN")) {
			Intent intent = new Intent(appContext, ForumSignInActivity.class);
			intent.putExtra("ARG_MODULE_ID", moduleId);
			startActivity(intent);
		} else if (action.equals("MESSAGE") || action.equals("CONVERSATION")) {
			((MainActivity) getActivity()).show(MessageListFragment.newInstance(moduleId,
					action.equals("MESSAGE") ? "inbox" : "conversations"), null);
		} else if (action.equals("SIGNOUT")) {
			appContext.forumManager.signOut(moduleId);
			showCard();
		}
	}
}
