/*
 * Wraps Gson parsing of JSON text into a given class, with a new Gson instance created on each
 * call.
 */
package com.telvedor.utillgclib.web;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public  class GsonUtil {
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        T result = gson.fromJson(jsonData, type);
        return result;
    }

    /**
     * Builds the type token from the given class, so Gson parses into that concrete type.
     */
    public static <T> T parseJsonWithGson2(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        // TypeToken.get of a plain class yields that same class as its Type, so this parses
        // exactly as parseJsonWithGson does.
        TypeToken<T> typeToken = TypeToken.get(type);
        Type type1= typeToken.getType();
        T result = gson.fromJson(jsonData, type1);
        return result;
    }

    public static <T> List<T> parseJsonWithGson3(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        TypeToken<List<T>> typeToken = new TypeToken<List<T>>() {};
        Type type1= typeToken.getType();
        // Gson parses into the passed class and the result is then cast to List. A parsed value
        // that is not a List throws ClassCastException at that cast.
        List result = (List) gson.fromJson(jsonData, type);
        return result;
    }
}
