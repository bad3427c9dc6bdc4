package com.cyvotia.app384036.data;

/**
 * Holds the status of a load result.
 *
 */
public interface ResultStatus {
	/**
	 * Gets the message that describes state of this result
	 * @return The message describing the state of this status object
	 */
	public int getStatus();
	
	/**
	 * Change the message that describes state of this result
	 * @param new_status the new message describing the state of this result
	 */
	public void setStatus(int new_status);
}
