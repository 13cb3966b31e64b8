package com.ironsource.environment.b;

import java.util.List;

import collections.CollectionUtils;

public final class a_2 {
    /**
     * A one-element list; its single entry is kept exactly as spelled.
     */
    final List<String> a = CollectionUtils.singletonList("asid");
}
