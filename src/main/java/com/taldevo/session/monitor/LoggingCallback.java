/*
 * Result handler for remote calls whose answers the session does not act on, such as
 * onRotationChanged. Success and failure are only logged under RmiSessionClient's tag, with the
 * method name and, on failure, the error.
 */
package com.taldevo.session.monitor;

import com.google.code.gsonrmi.RpcError;
import com.taldevo.TaldevoLog;
import com.taldevo.rmi.client.RpcCallback;

class LoggingCallback implements RpcCallback {
  final RmiSessionClient client;

  LoggingCallback(RmiSessionClient client) {
    this.client = client;
  }

  @Override
  public void onSuccess(Object value, String method) {
    TaldevoLog.log(RmiSessionClient.TAG, "Success calling " + method);
  }

  @Override
  public void onFailure(RpcError error, String methodName) {
    TaldevoLog.log(RmiSessionClient.TAG, "Failure calling " + methodName + ", error=" + error);
  }

}
