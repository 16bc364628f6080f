// Stand-in for gson-rmi's RpcRequestSerializer (no registry serves gson-rmi): writes and reads exactly the
// JSON that plain field reflection gives, {jsonrpc, method, params[], id}.
package com.google.code.gsonrmi.serializer;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RpcRequestSerializer implements JsonSerializer<RpcRequest>, JsonDeserializer<RpcRequest> {
    @Override
    public JsonElement serialize(RpcRequest src, Type type, JsonSerializationContext context) {
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", src.jsonrpc);
        o.addProperty("method", src.method);
        if (src.params != null) {
            o.add("params", context.serialize(src.params, Parameter[].class));
        }
        if (src.id != null) {
            o.addProperty("id", src.id);
        }
        return o;
    }

    @Override
    public RpcRequest deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject o = json.getAsJsonObject();
        JsonArray a = o.has("params") ? o.getAsJsonArray("params") : new JsonArray();
        Parameter[] params = new Parameter[a.size()];
        for (int i = 0; i < params.length; i++) {
            params[i] = new Parameter(a.get(i));
        }
        Integer id = o.has("id") && !o.get("id").isJsonNull() ? o.get("id").getAsInt() : null;
        return new RpcRequest(o.get("method").getAsString(), params, id);
    }
}
