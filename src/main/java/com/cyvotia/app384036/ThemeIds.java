/*
 * Holds an array with the single theme attribute id backgroundAlpha.
 */
package com.cyvotia.app384036;

public final class ThemeIds {
	
	public static final int[] ids = new int[]{R.attr.backgroundAlpha};
}
