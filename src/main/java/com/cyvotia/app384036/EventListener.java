/*
 * Callback contract with a no-argument event and a second one carrying an int payload.
 */
package com.cyvotia.app384036;

public interface EventListener {
	public void onEvent();
	public void onEvent(int eventData);
}
