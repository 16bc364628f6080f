// Stand-in for gson-rmi's Transport (no registry serves gson-rmi): hands each message to the processor
// (rmi service, tcp or http proxy) registered for the scheme of each destination's first hop.
package com.google.code.gsonrmi.transport;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class Transport {
    private static final String TAG = "Transport";
    private final Map<String, Processor> processors = new ConcurrentHashMap<>();

    public Transport() {
    }

    /** Tells the processors to stop; returns once they closed their sockets. */
    public static class Shutdown {
    }

    public void send(Message message) {
        Map<String, List<Route>> byScheme = new LinkedHashMap<>();
        for (Route r : message.dests) {
            byScheme.computeIfAbsent(r.hops[0].getScheme(), k -> new ArrayList<>()).add(r);
        }
        for (Map.Entry<String, List<Route>> e : byScheme.entrySet()) {
            Processor p = processors.get(e.getKey());
            if (p == null) {
                Log.w(TAG, "no processor for scheme " + e.getKey());
            } else {
                p.queue.add(new Message(message.src, e.getValue(), message.content, message.contentType));
            }
        }
    }

    void register(String scheme, Processor processor) {
        processors.put(scheme, processor);
    }

    public void shutdown() {
        for (Processor p : processors.values()) {
            p.queue.add(new Shutdown());
            if (!p.isAlive()) {
                p.handle(new Shutdown());
            } else if (p != Thread.currentThread()) {
                try {
                    p.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        processors.clear();
    }

    /** A thread that takes the messages of one scheme off its queue, one at a time. */
    public abstract static class Processor extends Thread {
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        /** scheme null: the subclass registers itself once it knows its scheme. */
        protected Processor(Transport transport, String scheme) {
            super("gsonrmi");
            setDaemon(true);
            if (scheme != null) {
                transport.processors.put(scheme, this);
            }
        }

        protected abstract void handle(Message message);

        protected void handle(Shutdown shutdown) {
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Object o = queue.take();
                    if (o instanceof Shutdown) {
                        handle((Shutdown) o);
                        return;
                    }
                    try {
                        handle((Message) o);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "failed to handle message", e);
                    }
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }
    }
}
