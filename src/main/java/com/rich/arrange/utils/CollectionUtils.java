/*
 * A single null-tolerant emptiness check, so callers can test a possibly null collection in one
 * call.
 */
package com.rich.arrange.utils;

import java.util.Collection;

public class CollectionUtils {

    /**
     * null 或没有元素时返回 true
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
