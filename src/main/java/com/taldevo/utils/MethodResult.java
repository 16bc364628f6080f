package com.taldevo.utils;

/**
 * success separates a failed call from one that returned null; value is null whenever success is
 * false.
 */
public class MethodResult
{
    public Object value;
    public boolean success;
}
