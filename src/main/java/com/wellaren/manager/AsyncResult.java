/*
 * Filled by ForumManager.call; data is set only when success is true.
 */
package com.wellaren.manager;

/**
 * Outcome of a background call: the data on success, else the error text.
 */
public final class AsyncResult<T> {
	public boolean success;
	public T data;
	public String errorMessage;
}
