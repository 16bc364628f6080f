/*
 * Handler task run for each pairing change. A paired address is connected at once when the input
 * profile proxy is present and is otherwise queued in pendingDevices; an unpaired address is
 * removed from the queue.
 */
package com.taldevo.bluetooth;

/**
 * Connects a paired device, or queues it until the input profile is ready.
 */
class ListenerNotifyTask implements Runnable {

    final ConnectorListener listener;
    final boolean paired;
    final String address;

    ListenerNotifyTask(final ConnectorListener listener, final boolean paired, final String address) {
        this.listener = listener;
        this.paired = paired;
        this.address = address;
    }

    @Override
    public void run() {
        if (paired) {
            if (listener.owner.inputDevice != null) {
                listener.owner.connectDevice(address);
            } else {
                listener.owner.pendingDevices.add(address);
            }
        } else {
            // List.remove drops only one occurrence, so an address queued twice stays in the queue
            // once.
            listener.owner.pendingDevices.remove(address);
        }
    }
}
