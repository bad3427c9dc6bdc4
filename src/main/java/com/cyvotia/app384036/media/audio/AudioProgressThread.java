/*
 * Reports progress for the audio service. Each position change that the base thread detects is
 * sent to the client's registered callback, and a failed send goes through the service's error
 * reporting.
 */
package com.cyvotia.app384036.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app384036.media.PlaybackProgressThread;

final class AudioProgressThread extends PlaybackProgressThread
{

	private ServiceStub stub;
	
	AudioProgressThread(ServiceStub stub, MediaPlayer player)
	{
		super(player);
		this.stub = stub;
	}

	@Override
	public void onProgress(float progress)
	{		
		if (stub.service.remoteCallback != null)
		{
			try
			{
				stub.service.remoteCallback.onProgress(progress);
			}
			catch (Exception e)
			{
				stub.service.reportError(e);
			}
		}		
	}

	
}
