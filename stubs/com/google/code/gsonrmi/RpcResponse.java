// Stand-in for gson-rmi's com.google.code.gsonrmi.RpcResponse (no registry serves gson-rmi): a JSON-RPC 2.0
// response {jsonrpc, result | error, id}.
package com.google.code.gsonrmi;

public class RpcResponse {
    public final String jsonrpc = "2.0";
    public final Parameter result;
    public final RpcError error;
    public final Integer id;

    public RpcResponse(Parameter result, RpcError error, Integer id) {
        this.result = result;
        this.error = error;
        this.id = id;
    }
}
