/*
 * Builds the forum account card: a header card plus a list of action rows, both read from the
 * fragment's forum session. The header shows the signed-in user's name and avatar, or a generic
 * account label. c() rebuilds the rows on each call, with one set for signed-out users and another
 * for signed-in users, and tags each row with an action string. a(item, view) fills one row view
 * from one of those items, and d() picks the row layout from the theme.
 */
package com.wellaren.forum;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.model.forum.ForumSession;
import com.collinswriters.power_all.R;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountCard extends it.gmariotti.cardslib.library.prototypes.a_2 {
	/**
	 * Every override reads the forum session, the strings and the app context through this
	 * fragment.
	 */
	final AccountFragment fragment;
	/**
	 * Replaced by a new list on every c() call, so rows never carry over from an earlier session
	 * state.
	 */
	private List<it.gmariotti.cardslib.library.prototypes.g> menuItems;

	public ForumAccountCard(AccountFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final View a(it.gmariotti.cardslib.library.prototypes.g item,
			View view) {
		// The layout returned by d() must contain these three ids, or the lookups below come back
		// null.
		final TextView label = (TextView) view.findViewById(R.id.row_label);
		final TextView value = (TextView) view.findViewById(R.id.row_value);
		final ImageView icon = (ImageView) view.findViewById(R.id.icon);
		// This cast holds because c() only ever adds AccountMenuItem instances.
		AccountMenuItem cm = (AccountMenuItem) item;
		label.setText(cm.label);
		value.setText(cm.value);
		icon.setImageResource(cm.iconRes);
		// Every row icon gets the same fixed tint, at alpha 200 of 255, whatever the theme.
		icon.setColorFilter(Color.argb(200, 60, 178, 239));
		return view;
	}

	@Override
	protected final it.gmariotti.cardslib.library.a.e_2 a() {
		AccountActionCard card = new AccountActionCard(this, v);
		// The name is shown only when the session is signed in and the name is non-empty. A
		// signed-in user with a blank name falls back to the generic account label and gets no
		// avatar.
		if (fragment.forumSession.isSignedIn() && !TextUtils.isEmpty(fragment.forumSession.user.userName)) {
			card.A = fragment.forumSession.user.userName;
			card.a = fragment.forumSession.user.avatarUrl;
		} else {
			card.A = fragment.getString(R.string.account);
		}
		return card;
	}

	@Override
	protected final void b() {
		o();
	}

	@Override
	protected final List<it.gmariotti.cardslib.library.prototypes.g> c() {
		// Rows are rebuilt on each call, so the list follows the session as it stands at the
		// moment c() runs.
		menuItems = new ArrayList<it.gmariotti.cardslib.library.prototypes.g>();

		// Signed out, the order is sign in, then sign up. Signed in, it is messages,
		// conversations, profile, sign out. For example, a signed-out session with registration
		// off yields the single sign-in row.
		if (!fragment.forumSession.isSignedIn()) {
			AccountMenuItem cm = new AccountMenuItem(this);
			cm.label = fragment.getString(R.string.sign_in);
			cm.action = "SIGNIN";
			cm.iconRes = R.drawable.ic_person_grey600_18dp;
			menuItems.add(cm);
		}

		if (!fragment.forumSession.isSignedIn()) {
			ForumSession session = fragment.forumSession;
			// sign up is offered only when the forum config flags it with "1"
			if (session.config != null && session.config.registrationEnabled != null
					&& session.config.registrationEnabled.equals("1")) {
				AccountMenuItem cm = new AccountMenuItem(this);
				cm.label = fragment.getString(R.string.sign_up);
				cm.action = "SIGNUP";
				cm.iconRes = R.drawable.ic_person_grey600_18dp;
				menuItems.add(cm);
			}
		}

		// Messages and conversations rows appear only if the session reports support for them, and
		// both use the same icon.
		if (fragment.forumSession.isSignedIn()
				&& fragment.forumSession.supportsMessages()) {
			AccountMenuItem cm = new AccountMenuItem(this);
			cm.label = fragment.getString(R.string.messages);
			cm.action = "MESSAGE";
			cm.iconRes = R.drawable.ic_message_grey600_18dp;
			menuItems.add(cm);
		}
		
		if (fragment.forumSession.isSignedIn()
				&& fragment.forumSession.supportsConversations()) {
			AccountMenuItem cm = new AccountMenuItem(this);
			cm.label = fragment.getString(R.string.conversations);
			cm.action = "CONVERSATION";
			cm.iconRes = R.drawable.ic_message_grey600_18dp;
			menuItems.add(cm);
		}

		if (fragment.forumSession.isSignedIn()) {
			AccountMenuItem cm = new AccountMenuItem(this);
			cm.label = fragment.getString(R.string.profile);
			cm.action = "PROFILE";
			cm.iconRes = R.drawable.ic_account_circle_grey600_48dp;
			menuItems.add(cm);
		}

		if (fragment.forumSession.isSignedIn()) {
			AccountMenuItem cm = new AccountMenuItem(this);
			cm.label = fragment.getString(R.string.sign_out);
			cm.action = "SIGNOUT";
			cm.iconRes = R.drawable.ic_person_grey600_18dp;
			menuItems.add(cm);
		}

		return menuItems;
	}

	@Override
	public final int d() {
		// Only the exact string "DARK" selects the dark layout; any other value, including "dark",
		// gets the light one.
		if (fragment.appContext.configManager.theme.PrimaryBgColor
				.equals("DARK")) {
			return R.layout.forum_account_cardwithlist_item_dark;
		} else {
			return R.layout.forum_account_cardwithlist_item_light;
		}
	}
}
