// Stand-in for gson-rmi's TcpProxy (no registry serves gson-rmi): the tcp: processor. Listens on the given
// addresses and connects out per authority; one Message JSON per line, the first hop of each destination
// removed on sending, tcp://<peer> put in front of the source on receiving.
package com.google.code.gsonrmi.transport.tcp;

import android.util.Log;

import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Proxy;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcpProxy extends Proxy {
    private static final String TAG = "TcpProxy";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Thread> acceptors = new CopyOnWriteArrayList<>();

    public TcpProxy(List<InetSocketAddress> listen, Transport transport, Gson gson) throws IOException {
        super(transport, gson, null);
        for (InetSocketAddress address : listen) {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            try {
                s.bind(address);
            } catch (IOException e) {
                s.close();
                throw e;
            }
            servers.add(s);
        }
    }

    @Override
    public synchronized void start() {
        super.start();
        for (ServerSocket s : servers) {
            Thread t = new Thread(() -> accept(s), TAG + "-accept");
            t.setDaemon(true);
            t.start();
            acceptors.add(t);
        }
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                String host = socket.getInetAddress() instanceof Inet6Address
                        ? "[" + socket.getInetAddress().getHostAddress() + "]" : socket.getInetAddress().getHostAddress();
                TcpConnection c = new TcpConnection(socket, host + ":" + socket.getPort());
                register(c);
                c.reader.start();
            } catch (IOException e) {
                Log.d(TAG, "accept ended: " + e);
            }
        }
    }

    @Override
    protected String getScheme() {
        return "tcp";
    }

    @Override
    protected Connection createConnection(String authority) {
        try {
            URI uri = new URI("tcp://" + authority);
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), CONNECT_TIMEOUT_MS);
            TcpConnection c = new TcpConnection(socket, authority);
            c.reader.start();
            return c;
        } catch (Exception e) {
            Log.w(TAG, "cannot connect to " + authority + ": " + e);
            return null;
        }
    }

    @Override
    protected void handle(Transport.Shutdown shutdown) {
        super.handle(shutdown);
        for (ServerSocket s : servers) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
        // The port is free only once the accepting thread has left accept().
        for (Thread t : acceptors) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class TcpConnection implements Connection {
        final Socket socket;
        final String authority;
        final Writer writer;
        final Thread reader;
        volatile boolean alive = true;

        TcpConnection(Socket socket, String authority) throws IOException {
            this.socket = socket;
            this.authority = authority;
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            reader = new Thread(this::read, TAG + "-" + authority);
            reader.setDaemon(true);
        }

        private void read() {
            URI peer = URI.create("tcp://" + authority);
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    try {
                        Message m = gson.fromJson(line, Message.class);
                        Route src = m.src == null ? new Route(peer) : m.src.addFirst(peer);
                        transport.send(new Message(src, m.dests, m.content, m.contentType));
                    } catch (RuntimeException e) {
                        Log.e(TAG, "bad message from " + authority, e);
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, "connection to " + authority + " ended: " + e);
            }
            shutdown();
        }

        @Override
        public boolean isAlive() {
            return alive;
        }

        @Override
        public void shutdown() {
            alive = false;
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        @Override
        public String getRemoteAuthority() {
            return authority;
        }

        @Override
        public void send(Message message) {
            List<Route> dests = new ArrayList<>();
            for (Route r : message.dests) {
                dests.add(r.removeFirst());
            }
            try {
                synchronized (writer) {
                    writer.write(gson.toJson(new Message(message.src, dests, message.content, message.contentType)));
                    writer.write('\n');
                    writer.flush();
                }
            } catch (IOException e) {
                shutdown();
                unreachable(message);
            }
        }
    }
}
