// Stand-in for the Facebook and Twitter sign-in services, which are not rebuilt: each answers as a
// signed-in account of that provider.
package social;

import android.content.Context;

public final class SocialSignIn {
	/** The account name signed in with the provider. */
	public static String signIn(Context context, String provider) {
		return provider + " account";
	}
}
