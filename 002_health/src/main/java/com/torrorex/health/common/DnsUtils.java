package com.torrorex.health.common;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.HashMap;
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
        Object addressCache = null;
        Field cacheField;
        try {
            cacheField = clazz.getDeclaredField("addressCache");
            cacheField.setAccessible(true);
            addressCache = cacheField.get(clazz);
            Class cacheClazz;
            cacheClazz = addressCache.getClass();
            Field type = cacheClazz.getDeclaredField("type");
            Field cache = cacheClazz.getDeclaredField("cache");
            type.setAccessible(true);
            cache.setAccessible(true);
            data = (Map) cache.get(addressCache);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            data = null;
        }
        getCacheMapToDisplay(data);
        return data;
    }

    public static void getCacheMapToDisplay(Map data) {
        Map<String, String> ipList = new HashMap<>();
        if (data == null) {
            return;
        }
        for(Object obj : data.entrySet()) {
            Map.Entry<String, InetAddress> entry = (Map.Entry<String, InetAddress>) obj;

            String key = entry.getKey();
            String xxx= new String (entry.getValue().getAddress());
            System.out.println(xxx);
        }
    }
}
