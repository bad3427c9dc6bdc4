package com.cyvotia.app384036.media;

import android.media.MediaPlayer;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.module.LogModule;

/**
 * Polls a MediaPlayer and reports changes of the playback position.
 */
public abstract class PlaybackProgressThread extends Thread
{

	// Set from the start, so that a shutdown before run begins is kept.
	private boolean running = true;
	private long pollInterval = 500;
	private int duration;
	private MediaPlayer player;
	private int lastPosition = -1;
	private boolean waiting = false;
	
	public PlaybackProgressThread(MediaPlayer player)
	{
		this.player = player;
		// Duration is read only once, here. Progress is position divided by it, so 15000 ms of
		// 60000 reports 0.25.
		duration = player.getDuration();
		// As a daemon, a thread left running does not keep the process alive.
		this.setDaemon(true);
	}
	
	public void run()
	{
		while (running)
		{
			try
			{
				if(player.isPlaying())
				{
					
					int pos = player.getCurrentPosition();
					// Only changed positions are reported, so a paused player produces no repeated
					// updates.
					if (lastPosition != pos)
					{
						LogModule.getLogger().debug("MediaPlayer current position is " + pos);
						onProgress(pos/(float)duration);
						lastPosition = pos;
					}
				}
			}
			catch (IllegalStateException ise)
			{
				// An IllegalStateException ends the loop. Any other exception is reported and
				// polling goes on.
				ErrorReporter.reportError(ise);
				running = false;
			}
			catch (Exception e)
			{
				ErrorReporter.reportError(e);
			}
			synchronized(this)
			{
				try
				{
					// Running is checked again under the lock, so a shutdown just before this
					// point does not leave the thread waiting.
					if (running)
					{
						if (waiting)
						{
							wait();
						}
						else
						{
							wait(pollInterval);
						}
					}
				}
				catch (InterruptedException e)
				{
					//ignore
				}
			}
		}
	}
		
	// Stop running and wake the thread up
	public final synchronized void shutdown()
	{
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning()
	{
		return running;
	}
	
	public abstract void onProgress(float progress);

}
