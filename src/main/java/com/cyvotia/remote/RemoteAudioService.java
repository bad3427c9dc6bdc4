package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The audio service's binder interface: the client starts, moves and stops the one stream through
 * it, and registers the callback that hears the player's events.
 */
public interface RemoteAudioService extends IInterface
{
	void init(String feedUrl, String audioUrl, String title, String entryUrl) throws RemoteException;

	String getCurrentUrl() throws RemoteException;

	void seekTo(int milliseconds) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBufferedPercent() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void load() throws RemoteException;

	void startProgressTracking() throws RemoteException;

	void stopProgressTracking() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void registerCallback(AudioServiceCallback callback) throws RemoteException;

	void unregisterCallback() throws RemoteException;
}
