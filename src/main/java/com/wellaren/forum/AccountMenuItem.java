package com.wellaren.forum;

/**
 * A row of the forum account card: its label, value, icon and the action a tap starts.
 */
final class AccountMenuItem extends it.gmariotti.cardslib.library.prototypes.g {
	String label;
	String value;
	int iconRes;
	String action;

	AccountMenuItem(ForumAccountCard card) {
		super(card);
	}
}
