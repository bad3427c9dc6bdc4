package com.cyvotia.app384036.data;

import com.cyvotia.app384036.cache.ResultMessageMap;

/**
 * base impl. of ResultStatus
 *
 */
public abstract class AbstractResultStatus implements ResultStatus {

    /**
     * Starts as FAIL, so a result whose status is never set fails DataLoader's SUCCESS/FAIL bit
     * test.
     */
    private int status = ResultMessageMap.FAIL;
    
	/**
	 * Gets the message that describes state of this result
	 * @see com.cyvotia.app384036.data.ResultStatus#getStatus()
	 */
    public final int getStatus() {
    	return status;
    }

    /**
     * Sets the state that this status represents
     * @see com.cyvotia.app384036.data.ResultStatus#setStatus(int)
     */
    public final void setStatus(int new_status) {
    	this.status = new_status;
    }
}
