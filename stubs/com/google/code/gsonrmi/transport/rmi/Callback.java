// Stand-in for gson-rmi's Callback (no registry serves gson-rmi): where a Call's reply goes; method runs on the
// local object at target with params (kept in this process, never sent) followed by result and error.
package com.google.code.gsonrmi.transport.rmi;

import com.google.code.gsonrmi.transport.Route;

public class Callback {
    final Route target;
    final String method;
    final Object[] params;

    Callback(Route target, String method, Object[] params) {
        this.target = target;
        this.method = method;
        this.params = params;
    }
}
