/*
 * Filled by ForumManager.message, which requires all four keys in the JSON.
 */
package com.wellaren.model.forum;

/**
 * A message in a forum box.
 */
public final class ForumMessage {
	public String id;
	public String userName;
	public String subject;
	public String text;
}
