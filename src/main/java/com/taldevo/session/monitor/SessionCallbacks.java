/*
 * Outcomes RmiSessionClient reports: a successful join, a new server snapshot or an error.
 */
package com.taldevo.session.monitor;

interface SessionCallbacks {
  void onJoined();

  void onMonitorInfo(MonitorServerInfo monitorServerInfo);

  void onError();
}
