package com.cyvotia.app384036.script;

/**
 * Indicates how a statement is executed.
 */
public enum StatementMode {

	select, update, insert
}
