// Replacement for the card library's list row, under the name the code uses (see a_2).
package it.gmariotti.cardslib.library.prototypes;

public class g {
	protected final a_2 card;

	public g(a_2 card) {
		this.card = card;
	}
}
