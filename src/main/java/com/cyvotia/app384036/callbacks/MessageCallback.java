/*
 * Single-method callback that receives a text message.
 */
package com.cyvotia.app384036.callbacks;

public interface MessageCallback
{
    public void onMessage(String message);
}
