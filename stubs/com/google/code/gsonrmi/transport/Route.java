// Stand-in for gson-rmi's Route (no registry serves gson-rmi): the hops a message takes, e.g.
// tcp://host:port then rmi:service; the first hop's scheme picks the Transport processor.
package com.google.code.gsonrmi.transport;

import java.net.URI;
import java.util.Arrays;

public class Route {
    public final URI[] hops;

    public Route(URI... hops) {
        this.hops = hops;
    }

    public Route addFirst(URI hop) {
        URI[] h = new URI[hops.length + 1];
        h[0] = hop;
        System.arraycopy(hops, 0, h, 1, hops.length);
        return new Route(h);
    }

    public Route removeFirst() {
        return new Route(Arrays.copyOfRange(hops, 1, hops.length));
    }

    public String dumpHops() {
        return Arrays.toString(hops);
    }

    @Override
    public String toString() {
        return dumpHops();
    }
}
