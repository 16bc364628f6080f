/*
 * Answers the joinSession remote call. Success reports onJoined and any failure reports onError to
 * the callbacks that RmiSessionClient.join stored in the client.
 */
package com.taldevo.session.monitor;

import com.google.code.gsonrmi.RpcError;
import com.taldevo.rmi.client.RpcCallback;

class JoinCallback implements RpcCallback {
  final RmiSessionClient client;

  JoinCallback(RmiSessionClient client) {
    this.client = client;
  }

  @Override
  public void onSuccess(Object value, String method) {
    client.callback.onJoined();
  }

  @Override
  public void onFailure(RpcError error, String methodName) {
    client.callback.onError();
  }

}
