/*
 * Wraps each forum endpoint in one blocking call. call() requests forumUrl plus a path, turns the
 * JSON answer into an AsyncResult and hands successful bodies to a Reader. Sessions are cached per
 * module id, so getSession, signIn, signOut and query() all work on one shared object per module.
 */
package com.wellaren.manager;

import com.wellaren.model.forum.ForumMessage;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the forum at the address in the settings and keeps a session a forum module.
 */
public final class ForumManager {
	/**
	 * Turns a successful JSON answer into the call's data; a JSONException it throws is caught in
	 * call.
	 */
	private interface Reader<T> {
		T read(JSONObject json) throws JSONException;
	}

	private final ConfigManager configManager;
	/**
	 * Guarded by getSession's lock; entries are only ever added, so a module keeps one session for
	 * the manager's life.
	 */
	private final Map<Long, ForumSession> sessions = new HashMap<Long, ForumSession>();

	public ForumManager(ConfigManager configManager) {
		this.configManager = configManager;
	}

	/** The module's session; a new one is signed out, with the forum's config from the settings. */
	public synchronized ForumSession getSession(Long moduleId) {
		// Config is copied only when the session is first made, so later changes to the settings
		// do not reach an existing session.
		ForumSession session = sessions.get(moduleId);
		if (session == null) {
			session = new ForumSession();
			session.config.registrationEnabled = configManager.settings.getProperty("forum.registrationEnabled");
			// Only the exact text "1" turns a feature on; an absent or different value gives
			// false.
			session.config.messages = "1".equals(configManager.settings.getProperty("forum.messages"));
			session.config.conversations = "1".equals(configManager.settings.getProperty("forum.conversations"));
			sessions.put(moduleId, session);
		}
		return session;
	}

	public AsyncResult<ForumSession> signIn(Long moduleId, String userName, String password) {
		final ForumSession session = getSession(moduleId);
		// The session is changed only when the answer has no error, so a failed sign-in keeps the
		// earlier user and token.
		return call("/signin", "user=" + HttpUtils.encode(userName) + "&password=" + HttpUtils.encode(password), json -> {
			session.token = json.getString("token");
			session.user = new ForumSession.User();
			session.user.userName = json.getString("userName");
			// avatarUrl is optional and becomes null when absent, while a missing token or
			// userName makes the reader throw.
			session.user.avatarUrl = json.optString("avatarUrl", null);
			return session;
		});
	}

	public void signOut(Long moduleId) {
		// Clearing user is what makes isSignedIn false; the token is cleared too, so later queries
		// send it empty.
		getSession(moduleId).user = null;
		getSession(moduleId).token = null;
	}

	/** Page 1 and on of a box, newest last. */
	public AsyncResult<List<ForumMessage>> getMessages(Long moduleId, String boxId, int page, int pageSize) {
		return call("/box?" + query(moduleId, boxId) + "&page=" + page + "&size=" + pageSize, null, json -> {
			List<ForumMessage> messages = new ArrayList<ForumMessage>();
			JSONArray array = json.getJSONArray("messages");
			for (int i = 0; i < array.length(); i++) {
				messages.add(message(array.getJSONObject(i)));
			}
			return messages;
		});
	}

	public AsyncResult<ForumMessage> getMessage(Long moduleId, String boxId, String messageId) {
		return call("/message?" + query(moduleId, boxId) + "&id=" + HttpUtils.encode(messageId), null, ForumManager::message);
	}

	/** Sends a message to the user, which the forum puts in that user's inbox. */
	public AsyncResult<JSONObject> sendMessage(Long moduleId, String userName, String subject, String text) {
		// No box is named, so query sends an empty box value; the raw answer is returned as data.
		return call("/send?" + query(moduleId, null), "to=" + HttpUtils.encode(userName) + "&subject="
				+ HttpUtils.encode(subject) + "&text=" + HttpUtils.encode(text), json -> json);
	}

	private String query(Long moduleId, String boxId) {
		// A signed-out session has a null token, which encode sends as an empty value.
		return "token=" + HttpUtils.encode(getSession(moduleId).token) + "&box=" + HttpUtils.encode(boxId);
	}

	private static ForumMessage message(JSONObject json) throws JSONException {
		ForumMessage message = new ForumMessage();
		message.id = json.getString("id");
		message.userName = json.getString("userName");
		message.subject = json.getString("subject");
		message.text = json.getString("text");
		return message;
	}

	/** Calls the forum; the server's error text, when it gives one, lands in errorMessage. */
	private <T> AsyncResult<T> call(String path, String form, Reader<T> reader) {
		AsyncResult<T> result = new AsyncResult<T>();
		try {
			// Blocks until the forum answers; a connection failure or a body that is not JSON is
			// logged and leaves success false with no errorMessage.
			JSONObject json = new JSONObject(HttpUtils.request(configManager.forumUrl + path, form));
			result.errorMessage = json.optString("error", null);
			// An error key counts as failure whatever the status code, because request also
			// returns the body of 4xx and 5xx answers.
			result.success = result.errorMessage == null;
			if (result.success) {
				result.data = reader.read(json);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return result;
	}
}
