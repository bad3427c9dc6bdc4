/*
 * Defines the integer result codes used by loads and maps them to text. Each code carries either
 * the FAIL bit (0x10000000) or the SUCCESS bit (0x1000000) above a small detail value. The static
 * block fills two tables once: one from failure codes to string resource ids, one from every code
 * to its symbolic name. The two getters read these tables, and the localized one falls back to the
 * name.
 */
package com.cyvotia.app384036.cache;

import android.content.Context;

import com.cyvotia.app384036.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessageMap {
	
	private static final Map resourceIds = new TreeMap();
	private static Map resultNames = new TreeMap();
    
    /**
     * DataLoader.load counts a status as success only when SUCCESS is set and FAIL is clear, so a
     * new failure code needs the FAIL bit and a new success code the SUCCESS bit.
     */
    public static final int FAIL = 0x10000000;
    public static final int SUCCESS = 0x1000000;
    /**
     * 0x1111111 contains the SUCCESS bit 0x1000000 and not FAIL, so the success test in
     * DataLoader.load accepts it.
     */
    public static final int RESULT_NEW = 0x1111111;
    /**
     * Detail parts are hex digits written with 0s and 1s: 0x011 is 17, so RESULT_SUCCESS_FILE is
     * 0x1000011 and RESULT_FAIL_IO_ERROR is 0x10000011.
     */
    public static final int RESULT_SUCCESS = SUCCESS | 0x001;
    public static final int RESULT_SUCCESS_CACHE = SUCCESS | 0x010;
    public static final int RESULT_SUCCESS_FILE = SUCCESS | 0x011;
    public static final int RESULT_FAIL_NOT_FOUND = FAIL | 0x001;
    public static final int RESULT_FAIL_OUT_OF_MEMORY = FAIL | 0x010;
    public static final int RESULT_FAIL_IO_ERROR = FAIL | 0x011;
    public static final int RESULT_FAIL_UNKNOWN = FAIL | 0x100;
    public static final int RESULT_FAIL_NO_PROVIDER = FAIL | 0x101;
    public static final int RESULT_FAIL_DATA_TOO_LARGE = FAIL | 0x1010;
    public static final int RESULT_FAIL_TIMEOUT = FAIL | 0x1000;
    public static final int RESULT_FAIL_INVALID_URL = FAIL | 0x1001;
    public static final int RESULT_FAIL_INTERNAL_ERROR = FAIL | 0x1011;
    public static final int RESULT_FAIL_BAD_FEED = FAIL | 0x111;
    public static final int RESULT_FAIL_NO_CONNECTION = FAIL | 0x1110;

    /**
     * resourceIds gets only the eleven RESULT_FAIL_ codes, with autoboxed Integer ids read back by
     * a cast below; resultNames gets all seventeen constants, including bare FAIL and SUCCESS.
     */
    static 
    {
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_NOT_FOUND), R.string.RESULT_FAIL_NOT_FOUND);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_OUT_OF_MEMORY), R.string.RESULT_FAIL_OUT_OF_MEMORY);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_IO_ERROR), R.string.RESULT_FAIL_IO_ERROR);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_UNKNOWN), R.string.RESULT_FAIL_UNKNOWN);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_TIMEOUT), R.string.RESULT_FAIL_TIMEOUT);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_INVALID_URL), R.string.RESULT_FAIL_INVALID_URL);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_NO_PROVIDER), R.string.RESULT_FAIL_NO_PROVIDER);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_DATA_TOO_LARGE), R.string.RESULT_FAIL_DATA_TOO_LARGE);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_INTERNAL_ERROR), R.string.RESULT_FAIL_INTERNAL_ERROR);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_BAD_FEED), R.string.RESULT_FAIL_BAD_FEED);
    	resourceIds.put(Integer.valueOf(RESULT_FAIL_NO_CONNECTION), R.string.RESULT_FAIL_NO_CONNECTION);
    	    	
		resultNames.put(Integer.valueOf(FAIL), "FAIL");
		resultNames.put(Integer.valueOf(SUCCESS), "SUCCESS");
		resultNames.put(Integer.valueOf(RESULT_NEW), "RESULT_NEW");
		resultNames.put(Integer.valueOf(RESULT_SUCCESS), "RESULT_SUCCESS");
		resultNames.put(Integer.valueOf(RESULT_SUCCESS_CACHE), "RESULT_SUCCESS_CACHE");
		resultNames.put(Integer.valueOf(RESULT_SUCCESS_FILE), "RESULT_SUCCESS_FILE");
		resultNames.put(Integer.valueOf(RESULT_FAIL_NOT_FOUND), "RESULT_FAIL_NOT_FOUND");
		resultNames.put(Integer.valueOf(RESULT_FAIL_OUT_OF_MEMORY), "RESULT_FAIL_OUT_OF_MEMORY");
		resultNames.put(Integer.valueOf(RESULT_FAIL_IO_ERROR), "RESULT_FAIL_IO_ERROR");
		resultNames.put(Integer.valueOf(RESULT_FAIL_UNKNOWN), "RESULT_FAIL_UNKNOWN");
		resultNames.put(Integer.valueOf(RESULT_FAIL_NO_PROVIDER), "RESULT_FAIL_NO_PROVIDER");
		resultNames.put(Integer.valueOf(RESULT_FAIL_DATA_TOO_LARGE), "RESULT_FAIL_DATA_TOO_LARGE");
		resultNames.put(Integer.valueOf(RESULT_FAIL_TIMEOUT), "RESULT_FAIL_TIMEOUT");
		resultNames.put(Integer.valueOf(RESULT_FAIL_INVALID_URL), "RESULT_FAIL_INVALID_URL");
		resultNames.put(Integer.valueOf(RESULT_FAIL_INTERNAL_ERROR), "RESULT_FAIL_INTERNAL_ERROR");
		resultNames.put(Integer.valueOf(RESULT_FAIL_BAD_FEED), "RESULT_FAIL_BAD_FEED");
		resultNames.put(Integer.valueOf(RESULT_FAIL_NO_CONNECTION), "RESULT_FAIL_NO_CONNECTION");
    }
    
    /**
     * Returns null for any int that is not one of the constants above.
     */
    public static final String getResultName(int key) {
    	return (String) resultNames.get(Integer.valueOf(key));    	
    }
    
    
    /**
     * Failure codes resolve through context.getString; success codes, FAIL, SUCCESS and RESULT_NEW
     * fall back to their symbolic names, and unknown codes give null. For example,
     * RESULT_SUCCESS_CACHE returns the text RESULT_SUCCESS_CACHE, and context is used only for
     * failure codes.
     */
    public static final String getLocalizedResultName(Context context,int key) {
    	if(resourceIds.get(Integer.valueOf(key))!=null) {
    		return context.
    		getString(((Integer)resourceIds.get(Integer.valueOf(key))).intValue());
    	} else { return getResultName(key);
    	}
    }
}
