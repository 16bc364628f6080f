/*
 * Input target backed by a session on the monitor input service. The constructor asks the owner
 * client's service to create a session for its peer id and wraps the returned binder. sendEvent
 * and flush then forward to that session. A RemoteException on any call becomes a
 * RuntimeException.
 */
package com.taldevo.session.monitor.input;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.InputEvent;

import com.taldevo.TaldevoLog;
import com.taldevo.services.remoteinput.InputTarget;
import com.taldevo.services.remoteinput.InputTargetService;
import com.taldevo.services.remoteinput.InputTargetStub;

class RemoteInputTarget implements InputTarget {

    InputTargetService remoteTarget;
    final InputStateListener callback;
    final MonitorInputClient owner;

    RemoteInputTarget(MonitorInputClient owner, InputStateListener callback) {
        this.owner = owner;
        this.callback = callback;
        try {
            // A null listener yields a null binder. Otherwise the listener's window-controller
            // callback binder is handed to the service.
            IBinder binder = callback != null ? callback.callback.asBinder() : null;
            TaldevoLog.log(MonitorInputClient.TAG, "IAndroidInputTarget::Constructor() -->");
            // The session is created eagerly, so a failing service makes construction throw rather
            // than a later send.
            IBinder session = owner.inputService.createSession(owner.peerId,binder);
            TaldevoLog.log(MonitorInputClient.TAG, "IAndroidInputTarget::Constructor() <--");
            // The returned session binder is turned into an InputTargetService, either the local
            // object or a proxy, by InputTargetStub.asInterface.
            remoteTarget = InputTargetStub.asInterface(session);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void sendEvent(InputEvent event) {
        try {
            TaldevoLog.log(MonitorInputClient.TAG, "onAndroidInputEvent() -->");
            // The event is passed through as is. Nothing is queued or retried if the remote call
            // fails.
            remoteTarget.sendEvent(event);
            TaldevoLog.log(MonitorInputClient.TAG, "onAndroidInputEvent() <--");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void flush() {
        try {
            TaldevoLog.log(MonitorInputClient.TAG, "onInputCeased() -->");
            // Forwards the flush to the same remote session that receives the events.
            remoteTarget.flush();
            TaldevoLog.log(MonitorInputClient.TAG, "onInputCeased() <--");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }


}
