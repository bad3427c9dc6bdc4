/*
 * A final class that declares no members.
 */
package com.cyvotia.app384036.feed;

public final class FeedUtils {
}
