/*
 * Adds error, success and update notifications to the message callback, each with an Integer id.
 */
package com.cyvotia.app384036.callbacks;

public interface ResultCallback extends MessageCallback
{
    public void onError(Exception exception, Integer id);

    public void onSuccess(Object result, Integer id);

    public void onUpdate(Object update, Integer id);
}
