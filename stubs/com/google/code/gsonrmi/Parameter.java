// Stand-in for gson-rmi's com.google.code.gsonrmi.Parameter (no registry serves gson-rmi): a value that is
// either a live object (in-process) or JSON read from the wire, converted to the type the receiver declares.
package com.google.code.gsonrmi;

import com.google.common.primitives.Primitives;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class Parameter {
    /** The live object, or a JsonElement when the value came from the wire. */
    public final Object value;

    public Parameter(Object value) {
        this.value = value;
    }

    public Object getValue(Type type, Gson gson) {
        if (value instanceof JsonElement) {
            return gson.fromJson((JsonElement) value, type);
        }
        Class<?> raw = Primitives.wrap(TypeToken.get(type).getRawType());
        if (value == null || raw.isInstance(value)) {
            return value;
        }
        return gson.fromJson(gson.toJsonTree(value), type);
    }
}
