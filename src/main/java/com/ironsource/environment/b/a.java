/*
 * Holds one immutable single-element string list in the package-visible field a.
 */
package com.ironsource.environment.b;

import java.util.List;

import java.util.Collections;

public final class a {
    /**
     * A one-element list; its single entry is kept exactly as spelled.
     */
    final List<String> a = Collections.singletonList("asid");
}
