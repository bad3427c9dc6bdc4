package com.cyvotia.app384036.module;

/**
 * Declaration order fixes each constant's ordinal.
 */
public enum ConnectionState {
	CONNECTED,

	AIRPLANE_MODE
}
