package com.taldevo.session.monitor;

import android.util.Log;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.taldevo.TaldevoLog;

class MonitorInfoCallback {
  final RmiSessionClient client;

  MonitorInfoCallback(RmiSessionClient client) {
    this.client = client;
  }

  @RMI
  public void monitorInfoChanged(MonitorServerInfo response, RpcError error) {
    TaldevoLog.log(RmiSessionClient.TAG, "monitorInfoChanged info=" + response);

    if (error != null) {
      Log.e(RmiSessionClient.TAG, "monitorInfoChanged() callback error " + error);
    } else {
      client.callback.onMonitorInfo(response);
    }

    // Polls again even after an error, so one failed event does not end the subscription.
    client.rmiClient.pollNextEvent("monitorInfoChanged");
  }
}
