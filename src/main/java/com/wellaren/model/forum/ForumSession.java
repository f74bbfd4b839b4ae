/*
 * Held per module by ForumManager, which fills config once and sets or clears user and token on
 * sign-in and sign-out.
 */
package com.wellaren.model.forum;

/**
 * The app's session with one forum: its config and, when signed in, the user and the token.
 */
public final class ForumSession {
	public static final class User {
		public String userName;
		public String avatarUrl;
	}

	public static final class Config {
		/** "1" when the forum takes new members. */
		public String registrationEnabled;
		public boolean messages;
		public boolean conversations;
	}

	public final Config config = new Config();
	public User user;
	public String token;

	public boolean isSignedIn() {
		// Only user decides this; a token on its own does not count as signed in.
		return user != null;
	}

	public boolean supportsMessages() {
		return config.messages;
	}

	public boolean supportsConversations() {
		return config.conversations;
	}
}
