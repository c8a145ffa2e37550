package com.elsavia.tagent;

/**
 * Turns on the debug logs and the monitor counters of the module.
 */
public final class TagentDebug {
    public static boolean enabled = false;

    private TagentDebug() {
    }
}
