// Stand-in for gson-rmi's com.google.code.gsonrmi.RpcRequest (no registry serves gson-rmi): a JSON-RPC 2.0
// request {jsonrpc, method, params, id}; a request without id gets no reply.
package com.google.code.gsonrmi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class RpcRequest {
    public final String jsonrpc = "2.0";
    public final String method;
    public final Parameter[] params;
    public final Integer id;

    public RpcRequest(String method, Parameter[] params, Integer id) {
        this.method = method;
        this.params = params;
        this.id = id;
    }

    /** The request that a message's content holds, or null when it holds something else (a response). */
    public static RpcRequest from(Parameter content, Gson gson) {
        Object v = content == null ? null : content.value;
        if (v instanceof RpcRequest) {
            return (RpcRequest) v;
        }
        if (v instanceof JsonElement && ((JsonElement) v).isJsonObject()
                && ((JsonElement) v).getAsJsonObject().has("method")) {
            return gson.fromJson((JsonElement) v, RpcRequest.class);
        }
        return null;
    }
}
