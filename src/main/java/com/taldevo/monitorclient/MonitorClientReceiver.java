/*
 * Watches Wi-Fi Direct connection changes and starts MonitorClientStarterService when this device
 * is connected in a group whose network name begins with the configured monitor SSID prefix.
 * Nothing happens until the license agreement has been accepted in shared preferences, and after
 * that check any other broadcast action is ignored.
 */
package com.taldevo.monitorclient;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import com.taldevo.dell.monitorclient.R;

public class MonitorClientReceiver extends BroadcastReceiver
{
	private static final String TAG = MonitorClientReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d(TAG, "Received broadcast " + intent);
		SharedPreferences sharedPrefs = context
				.getSharedPreferences(PrefKeys.PREFS_NAME, 0);

		boolean eulaAccepted = sharedPrefs
				.getBoolean(PrefKeys.KEY_EULA_ACCEPTED, false);
		if (!eulaAccepted)
		{
			Log.d(TAG, "EULA not accepted, ignoring broadcast");
			return;
		}
		String prefix = context.getResources().getString(R.string.monitor_ssid_prefix);
		if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(intent
				.getAction()))
		{
			WifiP2pGroup group = intent
					.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
			String netName = group != null ? group.getNetworkName() : null;
			Log.d(TAG,
					"WIFI_P2P_CONNECTION_CHANGED_ACTION: networkInfo=" +
							networkInfo.getState().name()
							+ ", group=" + group
			);
			Intent startIntent = new Intent(Intent.ACTION_MAIN);

			startIntent.setComponent(new ComponentName(context,
					MonitorClientStarterService.class));

			// All three must hold: state CONNECTED, a group present, and a name with the prefix.
			// With prefix "abc", the name "abc-12" starts the service, while "xabc" or a
			// disconnect does not. Repeated broadcasts may call startService again, but while the
			// service lives that reaches only onStartCommand, not onCreate.
			if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState()) && null != group &&
					null != netName && netName.startsWith(prefix))
			{
				context.startService(startIntent);
			}
		}
	}

}
