package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Client side of AudioServiceCallback. In-process only: the service calls the stub directly.
 */
public abstract class AudioServiceCallbackStub extends Binder implements AudioServiceCallback
{
	public IBinder asBinder()
	{
		return this;
	}
}
