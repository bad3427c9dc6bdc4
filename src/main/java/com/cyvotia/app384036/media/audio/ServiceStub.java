/*
 * Serves as the binder that clients call inside AudioService. It stores track details, creates and
 * releases the MediaPlayer, starts and pauses playback with a notification, and starts or stops
 * the progress thread. All its state lives in AudioService fields, which the service's MediaPlayer
 * listeners and the progress thread also read. The expected order is init, then load, which
 * prepares asynchronously, then play once prepared. Most calls do nothing while no player exists.
 */
package com.cyvotia.app384036.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.FeedLaunchActivity;
import com.cyvotia.app384036.activity.MainActivity;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.StringUtils;
import com.cyvotia.remote.AudioServiceCallback;
import com.cyvotia.remote.RemoteAudioServiceStub;

final class ServiceStub extends RemoteAudioServiceStub
{
	final AudioService service;
	
	ServiceStub(AudioService _service)
	{
		service = _service;
	}
	
	
	@Override
	public final void init(String _feedUrl,
                  		String _audioUrl,
		                String _title,
		                String _entryUrl) 
	{
		try
		{
			LogModule.getLogger().info("MediaPlayerService init for " + _entryUrl);
			// The old URL moves to previousUrl only when one was set, so a first init leaves
			// previousUrl empty and getCurrentUrl falls back to the new audioUrl.
			if(!StringUtils.isBlank(service.audioUrl)) 
			{
				service.previousUrl = service.audioUrl;
			}
			service.audioUrl = _audioUrl;
			service.feedUrl = _feedUrl;
			
			service.entryUrl = _entryUrl;
			service.title = _title;			
		}
		catch (Exception e)
		{
			service.reportError(e);			
		}
	}
	
	@Override
	public final String getCurrentUrl()
	{
        // previousUrl wins while it is non-blank. For example, init(A) then init(B) with no play
        // returns A, and play later sets previousUrl to the URL actually playing.
        return !StringUtils.isBlank(service.previousUrl) ? service.previousUrl : service.audioUrl;
	}
	
	@Override
	public final void seekTo(int milliseconds)
	{
		try
		{
			if (service.player != null)
			{
				service.player.seekTo(milliseconds);
			}
		}
		catch (Exception e)
		{
			// A failed seek replaces the player through load, which prepares again asynchronously,
			// and then reports the error.
			load();
			service.reportError(e);
		}
	}
	
	@Override
	public final int getDuration()
	{
		if (service.player != null)
		{
			try
			{
				return service.player.getDuration();
			}
			catch (IllegalStateException e)
			{
				// If the player is in a state where getDuration is invalid, it is rebuilt through
				// load and 0 is returned meanwhile. Exceptions other than IllegalStateException
				// are not caught here.
				load();
				// let it fall through
			}
		}
		return 0;
	}

	@Override
	public final float getBufferedPercent()
	{
		return service.bufferedPercent;
	}
	
	@Override
	public final boolean isPlaying()
	{
		try
		{
			if (service.player != null && service.player.isPlaying())
			{
				return true;
			}
		}
		catch (IllegalStateException e)
		{
			// As in getDuration, a player in a bad state is rebuilt, and the caller sees false.
			load();
			// let it fall through to false
		}
		return false;
	}
	
	@Override
	public final void load()
	{
		try
		{
			if (service.player != null)
			{
				// Releasing first shuts down the old player's progress thread and cancels its
				// notification before the replacement is created.
				release();
			}
			// onBufferingUpdate forwards only values above bufferedPercent, so resetting it to 0
			// lets the new stream's buffer updates reach the client again.
			service.bufferedPercent = 0;
			service.player = new MediaPlayer();
			service.player.setOnPreparedListener(service);
			service.player.setOnBufferingUpdateListener(service);
			service.player.setOnSeekCompleteListener(service);
			service.player.setOnCompletionListener(service);
			// audioUrl must already be set by init. prepareAsync returns at once, and the
			// service's onPrepared later tells the client the player is ready.
			service.player.setDataSource(service, Uri.parse(service.audioUrl));
			service.player.prepareAsync();
		}
		catch (Exception e)
		{
			service.reportError(e);
		}
	}
	
	@Override
	public final void startProgressTracking()
	{
		startProgressThread();
	}

	@Override
	public final void stopProgressTracking()
	{
		if (service.progressThread != null)
		{
			// shutdown wakes the thread so it leaves its wait at once, and clearing the field lets
			// the next start create a new thread.
			service.progressThread.shutdown();
			service.progressThread = null;
		}
	}
	
	@Override
	public final void play()
	{
		try
		{
			if (service.player != null)
			{
				// start runs before the notification is built, so a player that cannot start
				// throws here and no notification is posted. The catch then reports the error and
				// reloads.
				service.player.start();
				// The old notification is cancelled first, and the same id is reused for the new
				// one.
				service.cancelNotification();
				
				CharSequence text = service.getText(R.string.audio_service_started);

				// Set the icon, scrolling text and timestamp
	            Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

	            Intent notificationIntent;
	            // With an entry URL set, the notification opens FeedLaunchActivity with the feed
	            // and entry URLs as extras. Otherwise it opens MainActivity.
	            if (!StringUtils.isBlank(service.entryUrl)) 
	            {
	            	notificationIntent = new Intent(service, FeedLaunchActivity.class);
	            	
	            	Bundle bundle = new Bundle();
		            
		        	bundle.putString("url", service.feedUrl);
		        	bundle.putString("entry_url", service.entryUrl);
		        	
		        	LogModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
		        	
		        	notificationIntent.putExtras(bundle);
	            }
	            else
	            {
	            	notificationIntent = new Intent(service, MainActivity.class);
	            }
				
				int flags = 268500992;
				
	            // The PendingIntent to launch our activity if the user selects this notification
	            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, flags);

	            // Set the info for the views that show in the notification panel.
	            notification.setLatestEventInfo(service, service.title,
	                           service.getText(R.string.audio_service_hint), contentIntent);
	            
	            service.notificationManager.notify(service.notificationId, notification);
	            
	    		if (service.remoteCallback != null)
	    		{
	    			service.remoteCallback.onStarted();
	    		}
	    		
	            // Records the URL now playing, so getCurrentUrl keeps reporting it after a later
	            // init changes audioUrl.
	            service.previousUrl = service.audioUrl;
	            // starts the progress thread unless one is already running
	            startProgressThread();
			}
		}
		catch (Exception e)
		{
			service.reportError(e);
			// load runs after the report, rebuilding the player from audioUrl so a later play can
			// try again once it is prepared.
			load();
		}
	}


	@Override
	public final void pause()
	{
		try
		{
			if (service.player != null)
			{
				service.player.pause();
				// Pausing removes the notification. The progress thread keeps running but only
				// reports while the player is playing.
				service.cancelNotification();
				if (service.remoteCallback != null)
				{
					service.remoteCallback.onPaused();
				}
			}
		}
		catch (Exception e)
		{
			service.reportError(e);
		}
	}

	/**
	 * Unlike play, resume has no catch, so its exceptions go back to the caller. It also neither
	 * sets previousUrl nor starts the progress thread.
	 */
	@Override
	public final void resume() throws RemoteException
	{
		if (service.player != null)
		{
			service.player.start();
			service.cancelNotification();
			
			CharSequence text = service.getText(R.string.audio_service_started);

			// Set the icon, scrolling text and timestamp
            Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

            Intent intent;
            if (!StringUtils.isBlank(service.entryUrl)) 
            {
            	intent = new Intent(service, FeedLaunchActivity.class);
            	Bundle bundle = new Bundle();
	        	bundle.putString("url", service.feedUrl);
	        	bundle.putString("entry_url", service.entryUrl);
	        	LogModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
	        	intent.putExtras(bundle);
            }
            else
            {
            	intent = new Intent(service, MainActivity.class);
            }
			
			int flags = 268500992;
			
			PendingIntent pending = PendingIntent.getActivity(service, 0, intent, flags);
             				
			// Set the info for the views that show in the notification panel.
            notification.setLatestEventInfo(service, service.title,
                           service.getText(R.string.audio_service_hint), pending);
            
            service.notificationManager.notify(service.notificationId, notification);
            
    		if (service.remoteCallback != null)
    		{
    			service.remoteCallback.onResumed();
    		}
		}
	}
	
	@Override
	public final void release()
	{
		try
		{
			if (service.player != null)
			{
				service.player.release();
				service.cancelNotification();
				if (service.remoteCallback != null)
				{
					service.remoteCallback.onReleased();
				}
				// The progress thread polls this player, so it is shut down and cleared here.
				// startProgressThread will create a new one for the next player.
				if (service.progressThread != null)
				{
					service.progressThread.shutdown();
					service.progressThread = null;
				}
			}
			// Reset even when no player exists, so a later load starts buffer reporting from 0.
			service.bufferedPercent = 0;
		}
		catch (Exception e)
		{
			service.reportError(e);
		}
	}
	
	@Override
	public final void registerCallback(AudioServiceCallback callback)
	{
		// Only one callback is kept. Registering replaces the previous one, and unregisterCallback
		// clears it so service events are no longer sent anywhere.
		service.remoteCallback = callback;
	}
	
	@Override
	public final void unregisterCallback()
	{
		service.remoteCallback = null;
	}



	
	private final void startProgressThread()
	{		 
		// A Java thread cannot be restarted, so a fresh AudioProgressThread is made when none
		// exists or the last one has stopped. For example, an IllegalStateException ends its loop
		// and isRunning turns false.
		if (service.progressThread == null || !service.progressThread.isRunning())
		{
			// Without a player there is nothing to poll, so startProgressTracking before load does
			// nothing.
			if (service.player != null)
			{
				service.progressThread = new AudioProgressThread(this, service.player);
				service.progressThread.start();
			}
		}
	}

}
