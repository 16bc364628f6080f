package com.taldevo.utils;

/**
 * result separates a failed call from one that returned null; value is null whenever result is
 * false.
 */
public class ReflectionResult
{
    public Object value;
    public boolean result;
}
