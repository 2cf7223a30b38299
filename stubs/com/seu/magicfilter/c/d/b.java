/*
 * Stand-in for the filter types of the GL filter library, which no registry serves; the GL
 * renderer itself is not rebuilt. Only the type the app names is here.
 */
package com.seu.magicfilter.c.d;

public enum b {
    /** No filter. */
    a
}
