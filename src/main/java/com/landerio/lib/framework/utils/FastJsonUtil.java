/*
 * Parses JSON text into an instance of the given class using fastjson.
 */
package com.landerio.lib.framework.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {

    public static <T> T parseJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
