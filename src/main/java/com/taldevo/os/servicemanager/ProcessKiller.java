package com.taldevo.os.servicemanager;

import android.util.Log;

class ProcessKiller implements Runnable {
    final ServiceManagerService service;

    ProcessKiller(ServiceManagerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // killProcessOnDestroy is set in the state machine's constructor and by each initialize
        // request.
        if (service.stateMachine.killsProcessOnDestroy()) {
            Log.d(ServiceManagerService.TAG, "Killing main process");
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Log.d(ServiceManagerService.TAG, "NOT Killing main process");
        }
    }
}
