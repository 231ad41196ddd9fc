/*
 * Two guard checks that throw an unchecked RuntimeException carrying the caller's message, so
 * callers need not declare any checked exception. On success they do nothing and return.
 */
package com.rich.arrange.utils;

/**
 * 断言工具, 断言失败时抛出带有提示信息的 RuntimeException
 */
public class AssertUtils {

    public static void notNull(Object object, String msg) {
        if (object == null) {
            throw new RuntimeException(msg);
        }
    }

    public static void isTrue(boolean expression, String msg) {
        if (!expression) {
            throw new RuntimeException(msg);
        }
    }
}
