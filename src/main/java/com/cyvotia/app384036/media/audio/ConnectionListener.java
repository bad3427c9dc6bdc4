/*
 * Connects an AudioClient to the bound service. On connect it stores the service interface,
 * registers the client's callback and sends the stored track details through initPlayer. On
 * disconnect it clears the service, so AudioClient's null checks skip remote calls.
 */
package com.cyvotia.app384036.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.remote.RemoteAudioServiceStub;

final class ConnectionListener implements ServiceConnection
{
	private AudioClient client;
	
	ConnectionListener(AudioClient client)
	{
		this.client = client;
	}
	
	public void onServiceConnected(ComponentName className, IBinder binder)
    {
		try
		{
			client.service = RemoteAudioServiceStub.asInterface(binder);
			// The callback is registered before initPlayer, so an error the service reports during
			// init reaches the client.
			client.service.registerCallback(client.callback);
			client.initPlayer();
			if (client.listener != null)
			{
				client.listener.onPause();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(e);
		}
    }

    public void onServiceDisconnected(ComponentName className) 
    {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        client.service = null;
    }
}
