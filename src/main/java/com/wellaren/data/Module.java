package com.wellaren.data;

/**
 * A module of the app, such as a forum.
 */
public final class Module {
	public long id;
}
