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
            if(intent.getAction().equals("com.taldevo.core.connectivity.adapters.action.ACTION_NEW_CONNECTION")) {
                Bundle params = intent.getBundleExtra("com.taldevo.core.connectivity.adapters.extra.CONNECTION_EXTRA");
                PeerConnection connection = (PeerConnection) params.getParcelable("com.taldevo.core.connectivity.adapters.extra.CONNECTION_EXTRA");
                owner.handleConnection(connection);
            }
        }
    }
