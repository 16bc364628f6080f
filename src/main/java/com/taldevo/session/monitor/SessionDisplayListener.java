/*
 * Turns display-added and display-removed events into messages 8 and 9 on the session; the display
 * id is dropped.
 */
package com.taldevo.session.monitor;

import com.taldevo.utils.DisplayEventListener;

class SessionDisplayListener implements DisplayEventListener {
  final MonitorSession session;

  SessionDisplayListener(MonitorSession session) {
    this.session = session;
  }


  @Override
  public void onDisplayAdded(int i) {
    session.sendMessage(8);
  }

  @Override
  public void onDisplayRemoved(int i) {
    session.sendMessage(9);
  }
}
