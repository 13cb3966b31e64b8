// Stand-in for libGDX's Android host configuration; the stand-in host reads none of its settings.
package com.badlogic.gdx.backends.android;

/**
 * Unlike libGDX's class, it has no settings fields at all.
 */
public class AndroidApplicationConfiguration {
}
