// Stand-in for gson-rmi's RmiError (no registry serves gson-rmi): the errors the RmiService answers with.
package com.google.code.gsonrmi.transport.rmi;

import com.google.code.gsonrmi.RpcError;

public class RmiError {
    public static final RpcError TARGET_NOT_FOUND = new RpcError(-32010, "Target not found");
    static final RpcError METHOD_NOT_FOUND = new RpcError(-32601, "Method not found");
    static final int INVOCATION_ERROR = -32000;
}
