/*
 * Holds a fixed-size list of four strings in the package-visible field a.
 */
package com.ironsource.environment.d;

import java.util.List;

import java.util.Arrays;

public final class a {
    /**
     * Four entries in fixed order, the first matching the single entry of the b package list.
     */
    final List<String> a = Arrays.asList("asid", "lat", "tca", "tcs");
}
