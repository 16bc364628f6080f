// Stand-in for gson-rmi's ParameterSerializer (no registry serves gson-rmi): a Parameter is written as its
// value's JSON and read as raw JSON, converted later to the type the receiver declares.
package com.google.code.gsonrmi.serializer;

import com.google.code.gsonrmi.Parameter;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ParameterSerializer implements JsonSerializer<Parameter>, JsonDeserializer<Parameter> {
    @Override
    public JsonElement serialize(Parameter src, Type type, JsonSerializationContext context) {
        return src.value instanceof JsonElement ? (JsonElement) src.value : context.serialize(src.value);
    }

    @Override
    public Parameter deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return new Parameter(json);
    }
}
