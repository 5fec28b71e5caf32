/*
 * Wraps one shared Gson instance for writing objects to JSON and for reading JSON arrays into
 * typed lists. jsonToList delegates to parseList and turns any parse failure into null. Callers
 * choose between getting an exception and getting null.
 */
package com.ql.prizeclaw.commen.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonHelper {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON 数组转成 List；json 为空时返回空 List（BannerUtil 首次记录时读到的是 ""），格式不对时抛 JsonSyntaxException
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // TypeToken builds the type List<clazz> at runtime, so elements are parsed as clazz
        // instead of generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * 同 parseList，但格式不对时返回 null
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        try {
            return parseList(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
