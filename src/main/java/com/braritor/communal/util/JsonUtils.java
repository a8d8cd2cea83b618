package com.braritor.communal.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON工具类
 */
public class JsonUtils {

    /**
     * 解析对象
     *
     * @param json json串
     * @param clazz 类名
     * @param <T> 泛型
     * @return 返回<T>类型对象
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        // Any parse failure is swallowed and gives null, so callers must treat null as both
        // "absent" and "corrupt".
        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * 解析List
     *
     * @param json json串
     * @param clazz 类名
     * @param <T> 泛型
     * @return 返回list<T>
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        // As in parseObject, a failed parse returns null rather than an empty list.
        List<T> t = null;
        try {
            t = JSON.parseArray(json, clazz);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * 解析集合
     *
     * @param json json串
     * @param clazz 类名
     * @param type 未使用
     * @param <T> 泛型
     * @return 返回list<T>
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz, int type) {
        // The list element type is built from clazz, so Gson creates instances of clazz;
        // type is not used.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * 将对象转化成Json字符串
     *
     * @param object Json对象
     * @return 返回json字符串
     */
    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
