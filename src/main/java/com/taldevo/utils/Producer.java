package com.taldevo.utils;

/**
 * Produces a value, on the thread that calls it.
 */
public interface Producer<T>
{
    T produce();
}
