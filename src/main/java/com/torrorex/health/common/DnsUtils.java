/*
 * Reaches the JVM's DNS lookup cache by reflection on InetAddress's "cache" field, then clears it
 * whole or drops one host's entry. Each read of the map also prints every entry to standard
 * output, so both clean methods log the cache before changing it.
 */
package com.torrorex.health.common;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.net.InetAddress;
import java.util.Map;

public class DnsUtils {

    /**
     * 清空全部 dns 缓存
     *
     * @return 是否成功取得缓存
     */
    public static boolean cleanCacheAll() {
        boolean isSuccess = true;
        Map data = getCacheMap();
        if (data != null) {
            data.clear();
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns true whenever the cache map was reached, even if the host had no entry.
     */
    public static boolean cleanCache(String host) {
        boolean isSuccess = true;
        Map data = getCacheMap();
        if (data != null) {
            data.remove(host);
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 通过反射读取 InetAddress 内部的 dns 缓存，取不到时返回 null
     */
    public static Map getCacheMap() {
        Map data = null;
        Class<InetAddress> clazz = InetAddress.class;
        Field cacheField;
        try {
            cacheField = clazz.getDeclaredField("cache");
            cacheField.setAccessible(true);
            // The looked-up value is cast to a raw Map; access blocked by the module system lands
            // in the catch and yields null.
            data = (Map) cacheField.get(clazz);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException | InaccessibleObjectException e) {
            data = null;
        }
        // Prints each entry as its key plus the value rendered by Utils.toJsonString; a null map
        // prints nothing.
        getCacheMapToDisplay(data);
        return data;
    }

    public static void getCacheMapToDisplay(Map data) {
        if (data == null) {
            return;
        }
        for(Object obj : data.entrySet()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) obj;

            String key = entry.getKey();
            System.out.println(key + " " + Utils.toJsonString(entry.getValue(), false));
        }
    }
}
