/*
 * Root state of the session's normal tree. Entering it starts listening for external displays.
 * Leaving it, which the move to quittingState triggers, shuts down the RMI link, the orientation
 * monitor and the display finder, and tells the peer the session stopped with the input lock
 * cleared. It handles only message 1 itself.
 */
package com.taldevo.session.monitor;

import android.os.Bundle;
import android.os.Message;

import com.android.internal.util.State;
import com.taldevo.core.state.PeerInfo;

class StoppedState extends State {
  final MonitorSession session;

  StoppedState(MonitorSession session) {
    this.session = session;
  }

  @Override
  public void enter() {
    session.displayFinder.startListening();
  }
  @Override
  public void exit() {
    session.rmiClient.leave();
    session.orientationMonitor.stop();
    session.displayFinder.stopListening();

    // Reads session.peerInfo, so connect must have run before this state is left.
    PeerInfo peer = PeerInfo.of(session.peerInfo.getPeerId());
    Bundle extras = peer.getExtras();
    extras.putBoolean(MonitorActions.EXTRA_INPUT_LOCK, false);

    session.stateTracker.notifyPeer(peer, MonitorActions.ACTION_SESSION_STOPPED);
  }
  @Override
  public boolean processMessage(Message message) {
    boolean handled = false;

    switch (message.what) {

      case 1:
        // hand the message on to the state waiting for the peer
        session.sessionListener.onSessionCreated(session);
        // Deferred so that quittingState receives message 1 again after the transition.
        session.deferMessage(message);
        session.transitionTo(session.quittingState);

        handled = true;
        break;
      default:
        break;
    }

    // False for any code other than 1, so the machine treats that message as not handled here.
    return handled;
  }
}
