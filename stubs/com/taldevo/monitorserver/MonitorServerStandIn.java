// Stand-in for the monitor server, another program of the product that runs on the monitor: a small
// RMI server on the project's own rmi/server. It accepts joinSession, records onRotationChanged and
// sends the monitorInfoChanged events that it is given.
package com.taldevo.monitorserver;

import android.content.Context;

import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.rmi.AsyncResponse;
import com.taldevo.rmi.server.AsyncRmiHandler;
import com.taldevo.rmi.server.RmiEvent;
import com.taldevo.rmi.server.RmiServer;
import com.taldevo.session.monitor.MonitorClientInfo;
import com.taldevo.session.monitor.MonitorServerInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MonitorServerStandIn extends AsyncRmiHandler {
    /** The port that the monitor client joins. */
    public static final int PORT = 6407;

    public final BlockingQueue<MonitorClientInfo> joined = new LinkedBlockingQueue<MonitorClientInfo>();
    public final BlockingQueue<Integer> rotations = new LinkedBlockingQueue<Integer>();
    /** The events that the client has registered for. */
    public final BlockingQueue<String> registered = new LinkedBlockingQueue<String>();
    private final RmiServer server;

    /** Serves the session of the client whose P2P address is clientIp. */
    public MonitorServerStandIn(Context context, String clientIp) {
        server = new RmiServer(PORT, context);
        server.start();
        server.addAsyncService("server_monitor_session" + clientIp, this);
    }

    @RMI
    public boolean joinSession(MonitorClientInfo info) {
        joined.add(info);
        return true;
    }

    @RMI
    public void onRotationChanged(int landscape) {
        rotations.add(landscape);
    }

    @RMI
    @RmiEvent
    public AsyncResponse monitorInfoChanged() {
        return null;
    }

    @Override
    protected void onRouteRegistered(Route src, String eventName) {
        registered.add(eventName);
    }

    /** Sends the monitorInfoChanged event with this info to the joined client. */
    public boolean sendMonitorInfo(MonitorServerInfo info) {
        return invokeEvent("monitorInfoChanged", info);
    }

    public void stop() {
        server.tearDown();
    }
}
