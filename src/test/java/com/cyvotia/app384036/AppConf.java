package com.cyvotia.app384036;

import android.content.Context;

import com.cyvotia.app384036.config.ConfigProperties;

import java.lang.reflect.Field;
import java.util.Properties;

/** Changes one app.conf value (ConfigProperties, loaded once per process) for a test. */
public final class AppConf {

    /** Sets key to value (null removes it) and returns the value it had, to put back afterwards. */
    public static String set(Context context, String key, String value) throws Exception {
        ConfigProperties.getInstance().load(context);
        Field field = ConfigProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(ConfigProperties.getInstance());
        String old = properties.getProperty(key);
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        return old;
    }
}
