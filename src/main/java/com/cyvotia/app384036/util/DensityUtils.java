package com.cyvotia.app384036.util;

import com.cyvotia.app384036.ModuleManager;

public final class DensityUtils {

    /**
     * Converts dp to pixels and truncates the result: 3 dp at density 1.5 gives 4.5, which is
     * stored as 4.
     */
    public static int dpToPx(int dp) {
        if (dp != 0) {
            dp *= ModuleManager.getInstance().getDisplayModule().getMetrics().density;
        }
        return dp;
    }
}
