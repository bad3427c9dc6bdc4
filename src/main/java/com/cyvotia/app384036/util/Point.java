package com.cyvotia.app384036.util;

/**
 * Mutable pair of integer coordinates with public fields.
 */
public final class Point {

   public int x;

   public int y;
}
