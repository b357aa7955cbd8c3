/*
 * Copies a collection of boxed Long values into a new long array of the same size, in the
 * collection's iteration order; a null element throws NullPointerException on unboxing.
 */
package com.android.core.util;

import java.util.Collection;

public class CollectionUtils {
   
	public static long[] toPrimitiveLongArray(Collection<Long> longCollection) {
	    long[] ret = new long[longCollection.size()];
	    int i = 0;
	    for (Long e : longCollection) {
	        ret[i++] = e;
	    }
	    return ret;
	}
	
}
