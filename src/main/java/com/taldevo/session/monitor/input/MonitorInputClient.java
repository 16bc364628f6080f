/*
 * Client for the service registered as MONITOR_INPUT_MANAGER. Every call passes the peer id given
 * at construction. Hover changes go to setInputLocked, focus changes to setInputAllowed, and
 * container bounds to setOverlayRect. Input targets are RemoteInputTarget sessions built on this
 * client's service and peer id. Any RemoteException is wrapped in a RuntimeException, so binder
 * failures reach the caller unchecked.
 */
package com.taldevo.session.monitor.input;

import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;

import com.taldevo.TaldevoLog;
import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.services.remoteinput.InputTarget;
import com.taldevo.utils.PeerId;

// CHECKSTYLE:OFF
public class MonitorInputClient {

    /**
     * RemoteInputTarget shares this log tag, so its calls appear under the same tag.
     */
    static final String TAG = "MonitorInputManage--Client";
    PeerId peerId;
    IMonitorInputManager inputService;

    public MonitorInputClient(PeerId peerId) {
        this.peerId = peerId;
        // The service is looked up once, at construction, and every later call reuses this
        // reference.
        IBinder binderToService = ServiceManagerClient2.getInstance().getService("MONITOR_INPUT_MANAGER");
        inputService = MonitorInputManagerStub.asInterface(binderToService);
    }

    /**
     * A hover state maps to the service's input-locked flag. For example, hovering true becomes
     * setInputLocked(peerId, true).
     */
    public void notifyHoverChanged(boolean hovering) {
        try {
            TaldevoLog.log(TAG, "onHoverChanged() -->");
            inputService.setInputLocked(peerId, hovering);
            TaldevoLog.log(TAG, "onHoverChanged() <--");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A focus state maps to the service's input-allowed flag for this peer.
     */
    public void notifyFocusChanged(boolean focused) {
        try {
            TaldevoLog.log(TAG, "onFocusChanged() -->");
            inputService.setInputAllowed(peerId, focused);
            TaldevoLog.log(TAG, "onFocusChanged() <--");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The rectangle is passed as the service's overlay rect for this peer.
     */
    public void updateContainerDimensions(Rect container) {
        try {
            TaldevoLog.log(TAG, "updateContainerDimensions() -->");
            inputService.setOverlayRect(peerId, container);
            TaldevoLog.log(TAG, "updateContainerDimensions() <--");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Passes a null listener, so the session is created with a null callback binder and gets no
     * state-change callback.
     */
    public InputTarget getAbsoluteInputTarget() {

        TaldevoLog.log(TAG, "getAbsoluteInputTarget() -->");
        InputTarget remoteInputTarget = createInputTarget(null);
        TaldevoLog.log(TAG, "getAbsoluteInputTarget() <--");
        return remoteInputTarget;

    }

    /**
     * Each call opens a new remote session through the RemoteInputTarget constructor.
     */
    public InputTarget createInputTarget(InputStateListener inputStateListener) {
        return new RemoteInputTarget(this, inputStateListener);
    }


}
