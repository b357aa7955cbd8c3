/*
 * Copies a collection of boxed Long values into a new primitive long array, keeping the
 * collection's iteration order.
 */
package com.android.util;

import java.util.Collection;

public class CollectionUtils {
    public static long[] toPrimitiveLongArray(Collection<Long> values) {
        long[] ret = new long[values.size()];
        int i = 0;
        for (Long v : values) {
            // Auto-unboxing throws NullPointerException if the collection holds a null element.
            ret[i++] = v;
        }
        return ret;
    }
}
