// Replacement for the card library's card with a list, under the name the code uses (no served
// package holds it): o() builds the card's view, the header from a() and one view a row, inflated
// from d() and bound by a(row, view); a tap on a row goes to onRowClickListener.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.e_2;

import java.util.List;

public abstract class a_2 {
	public interface OnRowClickListener {
		void onRowClick(g row);
	}

	protected Context v;
	public OnRowClickListener onRowClickListener;
	private LinearLayout cardView;

	public a_2(Context context) {
		v = context;
	}

	protected abstract e_2 a();

	protected abstract void b();

	protected abstract List<g> c();

	public abstract int d();

	public abstract View a(g row, View view);

	/** The view that o() built. */
	public View getCardView() {
		return cardView;
	}

	protected void o() {
		cardView = new LinearLayout(v);
		cardView.setOrientation(LinearLayout.VERTICAL);
		cardView.addView(a().getView());
		for (final g row : c()) {
			View view = a(row, LayoutInflater.from(v).inflate(d(), cardView, false));
			view.setOnClickListener(clicked -> onRowClickListener.onRowClick(row));
			cardView.addView(view);
		}
	}
}
