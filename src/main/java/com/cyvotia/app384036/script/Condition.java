package com.cyvotia.app384036.script;

/**
 * Names are matched case-sensitively against the "condition" attribute. Allowed values depend on
 * the return type.
 */
public enum Condition {
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	
	/**
	 * Compares whether the query returned a row with the expected boolean result.
	 */
	exists,
	/**
	 * Compares whether a column exists with the expected boolean result (uses statement's column_name field).
	 */
	column_exists;
}
