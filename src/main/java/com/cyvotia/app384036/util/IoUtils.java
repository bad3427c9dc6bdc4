/*
 * Reads a whole text stream either into one string or into an array of lines. Neither method
 * closes the stream.
 */
package com.cyvotia.app384036.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class IoUtils {

	public static final String readString(InputStream is, String charset) throws IOException {
		String result = "";
		// A null stream gives "" here, whereas readLines gives null.
		if (is != null) {	
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line gets "\n", so "\r\n" endings become "\n" and text without a final
				// newline gains one.
				sb.append(line).append("\n");
			}
			result = sb.toString();
		}
		return result;
	}
	
	public static final String[] readLines(InputStream is) throws IOException {
		String[] result = null;
		if (is != null) {
			List lines = new LinkedList(); //<String>
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line + "\n");
			}
			result = (String[]) lines.toArray(new String[lines.size()]);
		}
		return result;
	}
	

}
