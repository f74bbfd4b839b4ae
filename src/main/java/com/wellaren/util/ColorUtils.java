/*
 * Picks a readable text colour for a given background.
 */
package com.wellaren.util;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public final class ColorUtils {
	/** WHITE on a dark colour, BLACK on a light one, by the colour's perceived brightness. */
	public static int getContrastColor(int color) {
		// For example pure red (255, 0, 0) gives 0.299 × 255 ≈ 76.2, which is below 128, so WHITE;
		// pure green gives ≈ 149.7, so BLACK.
		double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
		return brightness < 128 ? Color.WHITE : Color.BLACK;
	}
}
