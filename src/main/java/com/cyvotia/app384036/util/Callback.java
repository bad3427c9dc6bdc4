/*
 * Empty marker type; DismissOnClickListener holds one in a field.
 */
package com.cyvotia.app384036.util;

public interface Callback {
}
