// Replacement for the card library's card header, under the name the code uses (see a_2): the
// title A and the image address a; subclasses build its view.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public abstract class e_2 {
	protected final Context context;
	public String A;
	public String a;

	public e_2(Context context) {
		this.context = context;
	}

	public abstract View getView();
}
