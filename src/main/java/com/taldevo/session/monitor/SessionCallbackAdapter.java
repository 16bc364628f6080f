/*
 * Turns RMI session callbacks into state machine messages on the owning MonitorSession: joined
 * becomes 3, error becomes 4, and server info becomes 6 with the snapshot as the message object.
 */
package com.taldevo.session.monitor;

class SessionCallbackAdapter implements SessionCallbacks {
  final MonitorSession session;

  SessionCallbackAdapter(MonitorSession session) {
    this.session = session;
  }

  @Override
  public void onJoined() {
    session.sendMessage(3);
  }

  @Override
  public void onError() {
    session.sendMessage(4);
  }

  @Override
  public void onMonitorInfo(MonitorServerInfo monitorServerInfo) {
    session.sendMessage(6, monitorServerInfo);
  }



}
