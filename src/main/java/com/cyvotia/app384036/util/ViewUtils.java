/*
 * Picks an id higher than the ids of a view's children.
 */
package com.cyvotia.app384036.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    /**
     * Returns one more than the largest child id, counting from 0. Children with ids 3 and 7 give
     * 8. No children, or only negative ids, give 1. A view that is not a ViewGroup gives
     * Integer.MAX_VALUE.
     */
    public static int getNextViewId(View parent) {
        int result = Integer.MAX_VALUE;
        if (parent instanceof ViewGroup) {
            result = 0;
            int count = ((ViewGroup) parent).getChildCount();
            for (int i = 0; i < count; i++) {
                int viewId = ((ViewGroup) parent).getChildAt(i).getId();
                if (viewId > result) {
                    result = viewId;
                }
            }
            if (result < Integer.MAX_VALUE) {
                result++;
            }
        }
        return result;
    }
}
