// Stand-in for Google Play services' Plus API (see GoogleApiClient): the device's one account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class Plus {
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_PROFILE = "profile";
	public static final String SCOPE_PLUS_LOGIN = "login";
	public static final People PeopleApi = new People();

	public static final class Person implements Result {
		public final String displayName;

		Person(String displayName) {
			this.displayName = displayName;
		}
	}

	public static final class People {
		public PendingResult loadVisible(GoogleApiClient client, String pageToken) {
			return new PendingResult(getCurrentPerson(client));
		}

		/** The signed-in account, or null while the client is not connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? new Person("Device account") : null;
		}
	}
}
