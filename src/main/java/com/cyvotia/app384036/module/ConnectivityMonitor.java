/*
 * Holds the connection state as a module: initialize sets AIRPLANE_MODE when airplane mode is on
 * and CONNECTED otherwise, and the setter lets other code change it later.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.util.NetworkUtils;

public final class ConnectivityMonitor extends ModuleBase {

    /**
     * CONNECTED until initialize runs.
     */
    private ConnectionState connectionState = ConnectionState.CONNECTED;

    @Override
    protected final boolean initialize(Context context) {

        if (NetworkUtils.isAirplaneModeOn(context)) {
            connectionState = ConnectionState.AIRPLANE_MODE;
        } else {
            connectionState = ConnectionState.CONNECTED;
        }

        // Initialization always reports success.
        return true;

    }

    public final ConnectionState getConnectionState() {
        return connectionState;
    }

    public final void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

}
