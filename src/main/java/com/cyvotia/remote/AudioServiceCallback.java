package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service reports back to its registered client.
 */
public interface AudioServiceCallback extends IInterface
{
	void onStarted() throws RemoteException;

	void onPaused() throws RemoteException;

	void onResumed() throws RemoteException;

	void onReleased() throws RemoteException;

	void onPrepared() throws RemoteException;

	void onCompletion() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onError(String errorMessage) throws RemoteException;

	/**
	 * @param percentBuffered fraction buffered, 0.0-1.0
	 */
	void onBufferUpdate(float percentBuffered) throws RemoteException;

	void onProgress(float progressPercent) throws RemoteException;
}
