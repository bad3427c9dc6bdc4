package com.cyvotia.app384036.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.media.PlaybackProgressThread;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.remote.AudioServiceCallback;
import com.cyvotia.remote.RemoteAudioServiceStub;

/**
 * This Service plays audio in the background with Android's MediaPlayer and
 * puts an indicator in the notification bar showing that something is playing.
 */
public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
                                                     MediaPlayer.OnCompletionListener,
                                                     MediaPlayer.OnPreparedListener,
													 MediaPlayer.OnSeekCompleteListener
{
	/**
	 * The string resource id also serves as the notification id, so play, resume and cancel all
	 * address one notification.
	 */
	int notificationId = R.string.audio_service_started;

	// Callback registered by the client; player events are reported back through it
	AudioServiceCallback remoteCallback;
	
	/**
	 * Replaced by ServiceStub on every load. Null until the first load.
	 */
	MediaPlayer player;
	
	NotificationManager notificationManager;
	
	String feedUrl;
	
	String audioUrl;
	
	// URL that was played last; reported as the current URL while it is set
	String previousUrl;
	
	String title;
	
	String entryUrl;
	
	/**
	 * Highest percent reported for the current player, 0-100. It is reset to 0 on load and
	 * release.
	 */
	float bufferedPercent = 0;
	
	PlaybackProgressThread progressThread;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LogModule.getLogger().info("MediaPlayerService onStartCommand");
		// Asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}
	
	@Override
	public void onCreate()
	{
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy()
	{
		LogModule.getLogger().info("MediaPlayerService onDestroy");
		if (player != null)
		{
			try
			{
				player.release();
			}
			catch (Exception e) {
				reportError(e);
			}
		}
		if (progressThread != null)
		{
			progressThread.shutdown();
		}
		// The notification is removed even when releasing the player fails.
		cancelNotification();
	}

	public IBinder onBind(Intent intent)
	{
        // Every client binding gets this same stub.
        return binder;
	}
	

	final void cancelNotification()
	{
		// Cancel the persistent notification.
        notificationManager.cancel(notificationId);
	}
	
	
	// This is the object that receives interactions from clients.
	
    private final RemoteAudioServiceStub binder =
    	new ServiceStub(this);




	/**
	 * Called by MediaPlayer when a buffer update happens. This is used to sync player with UI.
	 * MediaPlayer reports 0-100, the client gets 0.0-1.0.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		if (remoteCallback == null)
		{
			// no associated activity
			return;
		}
		// Only increases are forwarded, so a lower value is dropped. For example, 40 reaches the
		// client as 0.4.
		if (bufferedPercent < percent)
		{
			// buffer should be increasing until complete
			try
			{
				bufferedPercent = percent;
				remoteCallback.onBufferUpdate(percent/100f);
			}
			catch (RemoteException re)
			{
				reportError(re);
			}
		}
		// PlaybackProgressThread should be calling back directly for progress updates
	}
	
	public void onCompletion(MediaPlayer _mPlayer)
	{
		if (remoteCallback == null)
		{
			// no associated activity
			return;
		}
		try
		{
			remoteCallback.onCompletion();
		}
		catch (RemoteException re)
		{
			reportError(re);
		}
	}

	
	final void reportError(Exception e)
	{
		ErrorReporter.reportError(e);
		// Errors are always logged. The client hears of them only while a callback is registered.
		if (remoteCallback != null)
		{
			try
			{
				remoteCallback.onError(e.getMessage());
			}
			catch (RemoteException re)
			{
				ErrorReporter.reportError(re);
			}
		}
	}


	public void onPrepared(MediaPlayer _mPlayer)
	{
		// need to notify listeners like clients
		if (remoteCallback != null)
		{
			try
			{
				remoteCallback.onPrepared();
			}
			catch (RemoteException re)
			{
				reportError(re);
			}
		}
	}

	public void onSeekComplete(MediaPlayer _mPlayer)
	{
		if (remoteCallback != null)
		{
			try
			{
				remoteCallback.onSeekComplete();
			}
			catch (RemoteException re)
			{
				reportError(re);
			}
		}
	}
}
