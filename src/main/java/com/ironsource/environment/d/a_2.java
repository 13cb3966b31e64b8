package com.ironsource.environment.d;

import java.util.List;

import collections.CollectionUtils;

public final class a_2 {
    /**
     * Four entries in fixed order, the first matching the single entry of the b package list.
     */
    final List<String> a = CollectionUtils.listOf("asid", "lat", "tca", "tcs");
}
