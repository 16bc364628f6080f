// Stand-in for gson-rmi's ExceptionSerializer (no registry serves gson-rmi): an Exception as {type, message},
// read back as the same class when it has a String constructor (no stack trace is written).
package com.google.code.gsonrmi.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ExceptionSerializer implements JsonSerializer<Exception>, JsonDeserializer<Exception> {
    @Override
    public JsonElement serialize(Exception src, Type type, JsonSerializationContext context) {
        JsonObject o = new JsonObject();
        o.addProperty("type", src.getClass().getName());
        o.addProperty("message", src.getMessage());
        return o;
    }

    @Override
    public Exception deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject o = json.getAsJsonObject();
        String message = o.has("message") && !o.get("message").isJsonNull() ? o.get("message").getAsString() : null;
        try {
            return (Exception) Class.forName(o.get("type").getAsString()).getConstructor(String.class)
                    .newInstance(message);
        } catch (Exception | LinkageError e) {
            return new Exception(message);
        }
    }
}
