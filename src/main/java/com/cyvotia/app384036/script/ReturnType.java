/*
 * Names the type that a dependent statement's expected result is parsed as.
 */
package com.cyvotia.app384036.script;

public enum ReturnType {

	string, integer, bool
}
