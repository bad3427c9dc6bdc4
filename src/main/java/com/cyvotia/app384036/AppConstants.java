/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app384036;

public final class AppConstants {

}
