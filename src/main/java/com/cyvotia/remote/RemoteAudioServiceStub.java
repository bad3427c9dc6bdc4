package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of RemoteAudioService. In-process only: the binder a client receives is the stub
 * itself, so calls are plain method calls.
 */
public abstract class RemoteAudioServiceStub extends Binder implements RemoteAudioService
{
	private static final String DESCRIPTOR = "com.cyvotia.remote.RemoteAudioService";

	public RemoteAudioServiceStub()
	{
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * The interface behind a binder from onServiceConnected, or null when the binder is null or
	 * is not a RemoteAudioService of this process.
	 */
	public static RemoteAudioService asInterface(IBinder binder)
	{
		if (binder == null)
		{
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof RemoteAudioService)
		{
			return (RemoteAudioService) local;
		}
		return null;
	}

	public IBinder asBinder()
	{
		return this;
	}
}
