/*
 * Immutable pair of a system property name and its expected version.
 */
package com.taldevo.utils;

class Patch
{
    public final String name;
    public final int version;

    Patch(String name, int version)
    {
        this.name = name;
        this.version = version;
    }
}
