// Stand-in for the native photo-filter library's PhotoProcessing: twelve simple per-pixel colour filters in plain Java.
package com.lightbox.android.photoprocessing;

import android.graphics.Bitmap;

public class PhotoProcessing {
	private static final int GREYSCALE = 1;
	private static final int SEPIA = 2;
	private static final int NEGATIVE = 3;
	private static final int BRIGHTER = 4;
	private static final int DARKER = 5;
	private static final int CONTRAST = 6;
	private static final int WARM = 7;
	private static final int COOL = 8;
	private static final int GREEN_TINT = 9;
	private static final int SWAP_RED_BLUE = 10;
	private static final int POSTERIZE = 11;
	private static final int THRESHOLD = 12;

	/**
	 * Returns a new ARGB_8888 bitmap, the same size as {@code bitmap}, filtered by
	 * {@code filterType} (1..12, see the constants); any other type gives an unchanged copy.
	 * The input is never modified and alpha is kept. The boolean is accepted and ignored.
	 * Returns null for a null bitmap.
	 */
	public static Bitmap a(Bitmap bitmap, int filterType, boolean b) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = filterPixel(pixels[i], filterType);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/** Applies one filter to one ARGB pixel; alpha passes through. */
	static int filterPixel(int argb, int filterType) {
		int alpha = argb >>> 24;
		int r = (argb >> 16) & 0xff;
		int g = (argb >> 8) & 0xff;
		int bl = argb & 0xff;
		int luma = (77 * r + 150 * g + 29 * bl) >> 8;
		switch (filterType) {
			case GREYSCALE:
				r = g = bl = luma;
				break;
			case SEPIA:
				r = luma + 40;
				g = luma + 15;
				bl = luma - 25;
				break;
			case NEGATIVE:
				r = 255 - r;
				g = 255 - g;
				bl = 255 - bl;
				break;
			case BRIGHTER:
				r += 45;
				g += 45;
				bl += 45;
				break;
			case DARKER:
				r = r * 3 / 5;
				g = g * 3 / 5;
				bl = bl * 3 / 5;
				break;
			case CONTRAST:
				r = stretch(r);
				g = stretch(g);
				bl = stretch(bl);
				break;
			case WARM:
				r += 35;
				g += 10;
				bl -= 25;
				break;
			case COOL:
				r -= 25;
				g += 5;
				bl += 35;
				break;
			case GREEN_TINT:
				r -= 15;
				g += 40;
				bl -= 15;
				break;
			case SWAP_RED_BLUE: {
				int t = r;
				r = bl;
				bl = t;
				break;
			}
			case POSTERIZE:
				r = posterize(r);
				g = posterize(g);
				bl = posterize(bl);
				break;
			case THRESHOLD:
				r = g = bl = luma >= 128 ? 255 : 0;
				break;
			default:
				break;
		}
		return (alpha << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(bl);
	}

	/** Pushes a channel away from mid-grey by half again. */
	private static int stretch(int c) {
		return (c - 128) * 3 / 2 + 128;
	}

	/** Four levels per channel: 0, 85, 170, 255. */
	private static int posterize(int c) {
		return (c >> 6) * 85;
	}

	private static int clamp(int c) {
		return c < 0 ? 0 : (c > 255 ? 255 : c);
	}
}
