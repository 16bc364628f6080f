/*
 * Drives peer discovery while publishing. Entering starts adapter discovery and reports
 * DISCONNECTED. When discovery starts, DiscoveryRunnable polls every 100 ms on the background
 * handler for new p2p interfaces, and a confirmed result moves the machine to connectingState. A
 * failed start retries after 5 s, and a stopped discovery or peer loss retries after 500 ms.
 * exitCount is shared with the runnable, which stamps it into each check, so the state can
 * recognise results scheduled before it was last left.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.NetworkInfo;
import android.os.Message;

import com.android.internal.util.State;

class DiscoveryState extends State
{
    final WifiP2pListener owner;
    /**
     * Generation counter raised on each exit. Example: a check is sent with arg1 2, the state
     * exits (count becomes 3) and is re-entered; the queued check still carries 2 and is ignored.
     */
    int exitCount = 0;

    DiscoveryState(WifiP2pListener p) {
        this.owner = p;
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean _ret = NOT_HANDLED;
        switch (msg.what) {
            case 11: // MSG_DISCOVERY_FAILED
                _ret =
                    HANDLED;
                // Retries discovery 5 s after a failed start.
                owner.sendWhatDelayed(14, 5000); // MSG_DISCOVER_PEERS
                break;
            case 3: // MSG_START_PUBLISH
            case 25: // MSG_STOP_DISCOVERY
                _ret = HANDLED;
                // Both a publish request and a stop-discovery message lead to a fresh adapter
                // discovery start here.
                startDiscovery();
                break;
            case 6: // MSG_DISCOVERY_STOPPED
            case 10: // MSG_PEER_DISCONNECTED
                _ret = HANDLED;
                owner.cancelWhat(25); // MSG_STOP_DISCOVERY
                // Cancelling a queued stop first keeps it from interrupting the discovery restart
                // scheduled 500 ms later.
                owner.sendWhatDelayed(14, 500); // MSG_DISCOVER_PEERS
                break;
            case 14: // MSG_DISCOVER_PEERS
                owner.handler.post(new PeerCheckTask(this));
                _ret = HANDLED;
                break;
            case 4: // MSG_STOP_PUBLISH
                _ret = HANDLED;
                stopDiscovery();
                break;
            case 28: // MSG_POLL_PEERS
                owner.handler.post(new DiscoveryRunnable(this));
                _ret = HANDLED;
                break;
            case 29: // MSG_CHECK_PEER_COUNT
                // only act if this state was not left since the check was scheduled
                if (exitCount == msg.arg1) {
                    owner.transitionTo(owner.connectingState);
                }
                _ret = HANDLED;
                break;
            case 18: // MSG_CONNECT
                owner.transitionTo(owner.connectingState);
                _ret = HANDLED;
                break;
            case 24: // MSG_READY
                owner.transitionTo(owner.readyState);
                _ret = HANDLED;
                break;
            // Consumed without action, so group reports never climb to the parent states while
            // discovering.
            case 8: // MSG_GROUP_STATE
                _ret = HANDLED;
                break;
            case 5: // MSG_DISCOVERY_STARTED
                owner.sendWhatDelayed(28, 100); // MSG_POLL_PEERS
                _ret = HANDLED;
                break;
        }
        return _ret;
    }

    private void startDiscovery() {
        owner.p2pAdapter.startDiscovery(new StartDiscoveryCallback(this));
    }

    private void stopDiscovery() {
        owner.cancelWhat(14); // MSG_DISCOVER_PEERS
        owner.cancelWhat(25); // MSG_STOP_DISCOVERY
        owner.p2pAdapter.stopDiscovery(new StopDiscoveryCallback(this));
    }

    @Override
    public void enter() {
        super.enter();
        startDiscovery();
        owner.connectionCallbacks.onStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void exit() {
        // Raised before discovery is stopped, so any check already queued or being computed on the
        // background thread becomes stale.
        exitCount++;
        owner.cancelWhat(25); // MSG_STOP_DISCOVERY
        owner.cancelWhat(14); // MSG_DISCOVER_PEERS
        stopDiscovery();
        super.exit();
    }
}
