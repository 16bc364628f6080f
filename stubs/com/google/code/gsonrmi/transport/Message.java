// Stand-in for gson-rmi's Message (no registry serves gson-rmi): content sent from src to each of dests.
package com.google.code.gsonrmi.transport;

import com.google.code.gsonrmi.Parameter;

import java.util.List;

public class Message {
    public final Route src;
    public final List<Route> dests;
    public final Parameter content;
    public final String contentType;

    public Message(Route src, List<Route> dests, Parameter content, String contentType) {
        this.src = src;
        this.dests = dests;
        this.content = content;
        this.contentType = contentType;
    }
}
