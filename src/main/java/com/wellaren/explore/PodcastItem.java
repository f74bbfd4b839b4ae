package com.wellaren.explore;

/**
 * One podcast search result as a list row shows it.
 */
public final class PodcastItem {
	public String title;
	public String imageUrl;
	public boolean checked;
}
