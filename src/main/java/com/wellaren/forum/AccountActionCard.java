package com.wellaren.forum;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.collinswriters.power_all.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Header of the forum account card: the title and, when set, the avatar.
 */
final class AccountActionCard extends it.gmariotti.cardslib.library.a.e_2 {
	final ForumAccountCard card;

	AccountActionCard(ForumAccountCard card, Context context) {
		super(context);
		this.card = card;
	}

	@Override
	public View getView() {
		LinearLayout header = new LinearLayout(context);
		if (a != null) {
			SimpleDraweeView avatar = new SimpleDraweeView(context);
			avatar.setImageURI(Uri.parse(a));
			header.addView(avatar, 96, 96);
		}
		TextView title = new TextView(context);
		title.setId(R.id.title);
		title.setText(A);
		header.addView(title);
		return header;
	}
}
