package com.cyvotia.app384036.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.module.ConnectionState;
import com.cyvotia.app384036.module.ConnectivityMonitor;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.NetworkUtils;

/**
 * Broadcast receiver that updates the shared connectivity monitor on each broadcast, setting
 * AIRPLANE_MODE when airplane mode is on and CONNECTED otherwise.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityMonitor session = ModuleManager.getInstance().getConnectivityMonitor();
        if (NetworkUtils.isAirplaneModeOn(context)) {
            LogModule.getLogger().info("Airplane mode on");
            session.setConnectionState(ConnectionState.AIRPLANE_MODE);
            return;
        }
        // No other network check is made here, so every broadcast received outside airplane mode
        // yields CONNECTED.
        session.setConnectionState(ConnectionState.CONNECTED);
    }
}
