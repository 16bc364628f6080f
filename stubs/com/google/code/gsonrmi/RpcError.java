// Stand-in for gson-rmi's com.google.code.gsonrmi.RpcError (no registry serves gson-rmi): a JSON-RPC error.
package com.google.code.gsonrmi;

public class RpcError {
    /** The peer could not be reached, or the connection to it failed. */
    public static final RpcError UNREACHABLE = new RpcError(-32011, "Unreachable");

    public final int code;
    public final String message;

    public RpcError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RpcError && ((RpcError) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RpcError(" + code + ", " + message + ")";
    }
}
