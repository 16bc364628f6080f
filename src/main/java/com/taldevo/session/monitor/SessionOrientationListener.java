/*
 * Forwards an orientation flip to the session as message 5, which carries no orientation value.
 */
package com.taldevo.session.monitor;

class SessionOrientationListener implements OrientationListener {
  final MonitorSession session;

  SessionOrientationListener(MonitorSession session) {
    this.session = session;
  }
  @Override
  public void onChanged() {
    session.sendMessage(5);
  };
}
