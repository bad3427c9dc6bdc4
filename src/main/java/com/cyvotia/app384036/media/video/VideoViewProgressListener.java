package com.cyvotia.app384036.media.video;

import android.widget.VideoView;

/**
 * VideoView does not have any means to listen for play progress. So, this is a special
 * thread that polls it and reports progress and buffering changes.
 */
public abstract class VideoViewProgressListener extends Thread
{
	// Set from the start, so that a shutdown before run begins is kept.
	private boolean running = true;
	
	private long pollInterval = 500;
	
	private int duration;
	
	private VideoView view;
	
	private int lastPosition = -1;
	
	private int lastBufferPercent = -1;

	private boolean waiting = false;

	public VideoViewProgressListener(VideoView view)
	{
		this.view = view;
		// Duration is read only once. Progress is position over it, so 30000 of 120000 gives 0.25.
		duration = view.getDuration();
		this.setDaemon(true);
	}
	
	@Override
	public void run()
	{
		while (running)
		{
			if(view.isPlaying())
			{
				int pos = view.getCurrentPosition();
				if (lastPosition != pos)
				{
					onProgress(pos/(float)duration);
					lastPosition = pos;
				}
			}
			
			// Buffering is polled even while not playing, and reported only when the value
			// changes.
			int bufPercent = view.getBufferPercentage();
			if (lastBufferPercent != bufPercent)
			{
				onBufferUpdate(bufPercent);
				lastBufferPercent = bufPercent;
			}
			synchronized(this)
			{
				try
				{
					// Checked again under the lock, so a shutdown just before this point does not
					// leave the thread waiting.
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
					// ignore
				}
			}
		}
	}
	
	/**
	 * Takes effect at the next wait. From then on the thread blocks until resumeTracking or
	 * shutdown wakes it.
	 */
	public final void pause()
	{
		waiting = true;
	}
	
	public final synchronized void resumeTracking()
	{
		// Clears the pause and wakes a thread blocked in the untimed wait.
		waiting = false;
		notifyAll();
	}
	
	// Stop running and wake the thread up
	public final synchronized void shutdown()
	{
		running = false;
		notifyAll();
	}
	
	public abstract void onProgress(float progress);
	
	public abstract void onBufferUpdate(float percent);


}
