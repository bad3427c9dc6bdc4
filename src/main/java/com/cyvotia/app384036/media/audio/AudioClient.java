package com.cyvotia.app384036.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceCallbackStub;
import com.cyvotia.remote.RemoteAudioService;

/**
 * Wrapper class providing an easy interface to the AudioService. Start up the new audio,
 * get notified when something goes wrong on the Service side.
 * 
 * This will start up and persist a background service for playing audio beyond our activity.
 * If you want this to go away when your activity stops, be sure to unbind in onPause()
 */
public final class AudioClient
{
	
	private Intent serviceIntent;
	
	private Context context;
	
	AudioListener listener;
	
	/**
	 * Highest buffered fraction, 0.0-1.0, that ClientCallback has seen.
	 */
	float maxBuffered = 0;
	
	private String currentUrl;
	
	private boolean started;
	
	private String audioUrl;
	
	private String feedUrl;
	
	private String title;
	
	private String entryUrl;
	
	RemoteAudioService service;
	
	// Receives the service interface once the client is bound
	private ServiceConnection connection;
	
	private boolean bound;

	final AudioServiceCallbackStub callback;
	
	public AudioClient()
	{
		connection = new ConnectionListener(this);
		service = null;
		serviceIntent = null;
		listener = null;
		started = false;
		bound = false;
		callback = new ClientCallback(this);
	}
	
	/**
	 * Prefers the service's answer. Falls back to the URL passed to start when unbound or when the
	 * call fails.
	 */
	public final String getCurrentUrl()
	{
		if (service != null)
		{
			try
			{
				return service.getCurrentUrl();
			}
			catch (RemoteException e)
			{
				ErrorReporter.reportError(e);
			}
		}
		return currentUrl;
	}
	
	/**
	 * The service is started before binding so it outlives this binding. It receives these values
	 * in initPlayer once connected.
	 */
	public final void start(Context _context, 
							String _feedUrl, 
							String _title, 
							String _entryUrl,
							String _audioUrl, 
							AudioListener _listener)
	{
		context = _context;
		listener = _listener;
		audioUrl = _audioUrl;
		feedUrl = _feedUrl;
		title = _title;
		currentUrl = _audioUrl;
		entryUrl = _entryUrl;
		
		serviceIntent = new Intent(context, AudioService.class);
		context.startService(serviceIntent);
		
		context = _context;
		
		// If binding fails, started stays false, so releasePlayer does nothing.
		if(!bind())
		{
			if (_listener != null)
			{
				_listener.onError("Failed to bind to audio service");
			}
		}
		else
		{
			started = true;
		}
	}

	/**
	 * @return how much of the stream has been buffered, as reported by the service (0-100)
	 */
	public final float getBufferedPercent()
	{
		try
		{
			if (service != null)
			{
				return service.getBufferedPercent();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
		// 0 when not connected or when the call fails.
		return 0f;
	}
	/**
	 * 
	 * @return milliseconds
	 */
	public final int getDuration()
	{
		try
		{
			if (service != null)
			{
				return service.getDuration();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
		return 0;
	}

	/**
	 * True only if the MediaPlayer is currently in the started state
	 */
	public final boolean isPlaying() 
	{
		try
		{
			if (service != null)
			{
				return service.isPlaying();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
		return false;
	}

	public final void startProgressTracking()
	{
		try
		{
			if (service != null)
			{
				service.startProgressTracking();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
	}

	public final void stopProgressTracking()
	{
		try
		{
			if (service != null)
			{
				service.stopProgressTracking();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
	}

	/**
	 * Not null-checked. Called before the connection, the failure is caught, reported and passed
	 * to the listener.
	 */
	public final void load()
	{
		try
		{
			service.load();
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
			if (listener != null)
			{
				listener.onError(e.getMessage());
			}
		}
	}
	
	
	/**
	 * Called before the service is connected, the failure is only reported.
	 */
	public final void play()
	{
		try
		{
			service.play();
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
	}

	public final void releasePlayer()
	{
		if (started)
		{
			try
			{
				service.release();
			}
			catch (Exception e)
			{
				ErrorReporter.reportError(e);
			}
			started = false;
		}
	}
		
	/**
	 * Releases the player and stops the service unless something is playing, then unbinds.
	 */
	public final void stop()
	{
		// The service is left running while audio plays, so playback continues after unbinding.
		if(!isPlaying())
		{   
			releasePlayer();
			context.stopService(serviceIntent);
		}
		unbind();
	}
	
	public final void disconnect()
	{
		unbind();
	}

	public final void pause()
	{
		try
		{
			service.pause();
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
	}

	/**
	 * Pauses while playing, otherwise resumes.
	 */
	public final void playPause()
	{
		try
		{
			if (isPlaying())
			{
				service.pause();
			}
			else
			{
				service.resume();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
	}

	public final void seekTo(int milliseconds)
	{
		try
		{
			service.seekTo(milliseconds);
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
	}


		
	/**
	 * Called by ConnectionListener once the service interface is available.
	 */
	final void initPlayer()
	{
		try
		{
			service.init(feedUrl, audioUrl, title, entryUrl);
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
	}


	public final boolean bind()
	{
		// BIND_AUTO_CREATE creates the service if needed. bound records whether unbindService must
		// be called later.
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public final void unbind()
	{
		if (bound)
		{
			if (service != null)
			{
				try
				{
					// Unregistering first stops the service from calling into a client that is
					// going away.
					service.unregisterCallback();
				}
				catch (Exception e)
				{
					ErrorReporter.reportError(e);
				}
			}
			// Only reached after a successful bind, since unbinding a connection that was never
			// bound throws.
			context.unbindService(connection);
			bound = false;
		}		
	}
}
