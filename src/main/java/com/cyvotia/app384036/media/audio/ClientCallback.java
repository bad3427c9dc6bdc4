/*
 * Receives service events on the client side and relays each one to the AudioClient's listener
 * when one is set. The listener may therefore be null or be replaced at any time.
 */
package com.cyvotia.app384036.media.audio;

import com.cyvotia.remote.AudioServiceCallbackStub;

final class ClientCallback extends AudioServiceCallbackStub
{
	private AudioClient client;
	
	/**
	 * Holds the owning client, so the listener is read when each event arrives rather than
	 * captured once here.
	 */
	ClientCallback(AudioClient client)
	{
		this.client = client;
	}

	@Override
	public final void onStarted()
	{
		if (client.listener != null)
		{
			client.listener.onStart();
		}
	}

	@Override
	public final void onSeekComplete()
	{
		// nothing to do
	}

	@Override
	public final void onResumed()
	{
		if (client.listener != null)
		{
			client.listener.onStop();
		}
	}

	@Override
	public final void onReleased()
	{
		// nothing to do
	}

	@Override
	public final void onProgress(float progressPercent)
	{
		if (client.listener != null)
		{
			client.listener.onProgress(progressPercent);
		}
		
	}

	@Override
	public final void onPrepared()
	{
		if (client.listener != null)
		{
			client.listener.onPrepared();
		}
	}

	@Override
	public final void onPaused()
	{
		if (client.listener != null)
		{
			client.listener.onSeekComplete();
		}
	}

	@Override
	public final void onError(String errorMessage)
	{
		if (client.listener != null)
		{
			client.listener.onError(errorMessage);
		}
	}

	@Override
	public final void onCompletion()
	{
		if (client.listener != null)
		{
			client.listener.onCompletion();
		}
	}

	@Override
	public final void onBufferUpdate(float percentBuffered)
	{
		// Keeps the largest buffer fraction seen on the client, while the listener still gets each
		// value as sent.
		if (percentBuffered > client.maxBuffered)
		{
			client.maxBuffered = percentBuffered;
		}
		if (client.listener != null)
		{
			client.listener.onBufferUpdate(percentBuffered);
		}
	}
}
