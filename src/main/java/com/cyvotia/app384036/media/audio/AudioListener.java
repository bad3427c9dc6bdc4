/*
 * Callbacks an AudioClient user implements. ClientCallback forwards service events to them, and
 * AudioClient calls onError when binding or loading fails.
 */
package com.cyvotia.app384036.media.audio;

public interface AudioListener
{
	public void onStart();
	
	public void onStop();
	
	public void onBufferUpdate(float bufferPercent);
	
	public void onPause();
	
	public void onProgress(float progressPercent);
	
	public void onPrepared();
	
	public void onError(String errorMessage);
	
	public void onCompletion();
	
	public void onSeekComplete();
}
