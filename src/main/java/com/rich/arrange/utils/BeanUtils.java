/*
 * Reads values from arbitrary objects by reflection and swallows errors: getId tries a public
 * getId(), then a public id field, and falls back to -1. invokeMethod returns null on any failure.
 */
package com.rich.arrange.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 支持有getId方法或id字段的类
 * 返回id值
 */
public class BeanUtils {
    public static long getId(Object bean) {
        long id;
        try{
            Method method =bean.getClass().getMethod("getId");
            // The cast needs getId to return a Long; an int or null result throws here and falls
            // through to the field lookup.
            id=(Long) method.invoke(bean);
        } catch (Exception e) {
            try {
                Field field = bean.getClass().getField("id");
                id = field.getLong(bean);
            } catch (Exception ex) {
                e.printStackTrace();
                // 亲，不能没有id地~
                id = -1;
            }
        }
        return id;
    }

    public static <T> T invokeMethod(Object object, String methodName) {
        T result;
        try {
            Method method =object.getClass().getMethod(methodName);
            result=(T) method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
            result=null;
        }
        return result;
    }
}
