// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app). It sends nothing; it
// keeps the ids it was initialised with.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {

    private static String appId;
    private static String appKey;
    private static String appSecret;

    private Crittercism() {
    }

    public static void init(Context context, String appId, String appKey, String appSecret) {
        Crittercism.appId = appId;
        Crittercism.appKey = appKey;
        Crittercism.appSecret = appSecret;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
