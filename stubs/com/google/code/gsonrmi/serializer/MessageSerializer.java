// Stand-in for gson-rmi's MessageSerializer (no registry serves gson-rmi): the wire form of a Message,
// {src, dests, content, contentType}.
package com.google.code.gsonrmi.serializer;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageSerializer implements JsonSerializer<Message>, JsonDeserializer<Message> {
    @Override
    public JsonElement serialize(Message src, Type type, JsonSerializationContext context) {
        JsonObject o = new JsonObject();
        if (src.src != null) {
            o.add("src", context.serialize(src.src, Route.class));
        }
        JsonArray dests = new JsonArray();
        for (Route r : src.dests) {
            dests.add(context.serialize(r, Route.class));
        }
        o.add("dests", dests);
        o.add("content", context.serialize(src.content, Parameter.class));
        o.addProperty("contentType", src.contentType);
        return o;
    }

    @Override
    public Message deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject o = json.getAsJsonObject();
        List<Route> dests = new ArrayList<>();
        for (JsonElement r : o.getAsJsonArray("dests")) {
            dests.add(context.deserialize(r, Route.class));
        }
        Route src = o.has("src") ? context.deserialize(o.get("src"), Route.class) : null;
        Parameter content = new Parameter(o.get("content"));
        JsonElement contentType = o.get("contentType");
        return new Message(src, dests, content,
                contentType == null || contentType.isJsonNull() ? null : contentType.getAsString());
    }
}
