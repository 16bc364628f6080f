// Stand-in for gson-rmi's RpcResponseSerializer (no registry serves gson-rmi): writes and reads exactly the
// JSON that plain field reflection gives, {jsonrpc, result | error {code, message}, id}.
package com.google.code.gsonrmi.serializer;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.RpcResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RpcResponseSerializer implements JsonSerializer<RpcResponse>, JsonDeserializer<RpcResponse> {
    @Override
    public JsonElement serialize(RpcResponse src, Type type, JsonSerializationContext context) {
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", src.jsonrpc);
        if (src.result != null) {
            o.add("result", context.serialize(src.result, Parameter.class));
        }
        if (src.error != null) {
            JsonObject e = new JsonObject();
            e.addProperty("code", src.error.code);
            e.addProperty("message", src.error.message);
            o.add("error", e);
        }
        if (src.id != null) {
            o.addProperty("id", src.id);
        }
        return o;
    }

    @Override
    public RpcResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject o = json.getAsJsonObject();
        Parameter result = o.has("result") ? new Parameter(o.get("result")) : null;
        RpcError error = null;
        if (o.has("error") && o.get("error").isJsonObject()) {
            JsonObject e = o.getAsJsonObject("error");
            error = new RpcError(e.get("code").getAsInt(),
                    e.has("message") && !e.get("message").isJsonNull() ? e.get("message").getAsString() : null);
        }
        Integer id = o.has("id") && !o.get("id").isJsonNull() ? o.get("id").getAsInt() : null;
        return new RpcResponse(result, error, id);
    }
}
