package com.torrorex.health.common;

import com.google.gson.GsonBuilder;

import java.util.Objects;

/**
 * 通用工具
 */
public class Utils {

    /**
     * true 或 "true" 为真，其余（含 null）为假
     */
    public static boolean asBoolean(Object value) {
        // Only Boolean.TRUE or exactly lowercase "true"; "TRUE", 1 and "yes" all give false.
        return Boolean.TRUE.equals(value) || "true".equals(value);
    }

    /**
     * 转为字符串，null 仍为 null
     */
    public static String asString(Object value) {
        return Objects.toString(value, null);
    }

    /**
     * 用 Gson 转为 json，pretty 为 true 时格式化输出
     */
    public static String toJsonString(Object obj, boolean pretty) {
        GsonBuilder builder = new GsonBuilder();
        if (pretty) {
            builder.setPrettyPrinting();
        }
        return builder.create().toJson(obj);
    }
}
