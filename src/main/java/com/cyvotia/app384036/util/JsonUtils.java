package com.cyvotia.app384036.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	/**
	 * Reads the stream as UTF-8 and parses one JSON object. A null stream gives "" and therefore a
	 * JSONException.
	 */
	public static final JSONObject parseJsonObject(InputStream is) throws IOException, JSONException {
		return new JSONObject(IoUtils.readString(is, "UTF-8"));
	}

}
