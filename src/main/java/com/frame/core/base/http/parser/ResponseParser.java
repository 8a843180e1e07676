/*
 * Turns the server's JSON envelope into an HttpResult. The constructor walks the owner's class
 * chain once to find the model type. parse then reads code, msg and data, converts data into that
 * type with one shared Gson, and keeps the whole body as a JSONObject.
 */
package com.frame.core.base.http.parser;

import com.frame.core.base.http.HttpResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the server's envelope {"code": 200, "msg": "...", "data": ...}. The data is turned into the
 * model type that the given listener or dispatcher class names as its last type argument.
 */
public class ResponseParser<T> {

    private static final Gson gson = new Gson();
    private final Type modelType;

    public ResponseParser(Class<?> owner) {
        modelType = findModelType(owner);
    }

    /**
     * Walks up from owner to the first class whose direct superclass is parameterised, and takes
     * that superclass's last type argument; for class L extends RequestListener<Activity, User>
     * this gives User. When no such superclass exists, the model type is Object.
     */
    private static Type findModelType(Class<?> owner) {
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
                return args[args.length - 1];
            }
        }
        return Object.class;
    }

    public HttpResult<T> parse(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonElement data = root.get("data");
        // A missing or JSON-null data field gives a null model rather than an error.
        T model = data == null || data.isJsonNull() ? null : gson.<T>fromJson(data, modelType);
        try {
            return new HttpResult<>(root.get("code").getAsInt(), model,
                    root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : null,
                    new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
