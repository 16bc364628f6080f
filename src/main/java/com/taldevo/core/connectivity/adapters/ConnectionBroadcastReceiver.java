/*
 * Receives new-connection broadcasts and passes the enclosed PeerConnection to
 * NetcastProtocolAdapter.handleConnection.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taldevo.core.connectivity.listeners.PeerConnection;

class ConnectionBroadcastReceiver extends BroadcastReceiver {
        final NetcastProtocolAdapter owner;

        ConnectionBroadcastReceiver(NetcastProtocolAdapter owner) {
            this.owner = owner;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if(intent.getAction().equals(AdapterConstants.ACTION_NEW_CONNECTION)) {
                Bundle params = intent.getBundleExtra(AdapterConstants.EXTRA_CONNECTION);
                PeerConnection connection = params.getParcelable(AdapterConstants.EXTRA_CONNECTION);
                owner.handleConnection(connection);
            }
        }
    }
