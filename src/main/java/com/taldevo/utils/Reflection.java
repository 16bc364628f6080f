/*
 * Thin wrappers over Java reflection that read and write fields, call methods and construct
 * objects, either by Class or by class name. Almost every failure goes through
 * reportReflectionError, which rethrows it as a RuntimeException. A null return therefore normally
 * means the member itself held or returned null. invokeMethodSafe is the only path that just logs,
 * and it reports success through ReflectionResult.result. Lookups use getDeclared*, so only
 * members declared on the given class are found, not inherited ones.
 */
package com.taldevo.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class is just a wrapper for frequently used reflection functions.
 */
public class Reflection
{
	private static final String TAG = "Reflection";
	
	// *************************************************************************
	// - Helpers
	
	// this function just a helper for common reflection tasks
	public static Class<?> findInnerClass(Class<?> clazz, String innerClassName)
	{
		Class<?> ret = null;
		final Class<?>[] classes = clazz.getDeclaredClasses();
		for (int i = 0; i < classes.length; i++)
		{
			// getName gives the binary name, for example Outer$Inner, not the simple name, so
			// callers must pass that form.
			if (classes[i].getName().equals(innerClassName))
			{
				ret = classes[i];
				break;
			}
		}
		// Null when no declared member class matches.
		return ret;
	}

	public static int getStaticInt(Class<?> clazz, String fieldName)
	{
		try
		{
			final Field field = clazz.getDeclaredField(fieldName);
			// No setAccessible call here, so the field must already be accessible. getInt also
			// widens byte, short and char fields.
			return field.getInt(null);
		} catch (SecurityException e) {
			reportReflectionError(e);
		} catch (NoSuchFieldException e) {
			reportReflectionError(e);
		} catch (IllegalArgumentException e) {
			reportReflectionError(e);
		} catch (IllegalAccessException e) {
			reportReflectionError(e);
		}
		return -1;
	}

	/**
	 * Always throws, wrapping e. Each caller's return after its catch blocks is therefore reached
	 * only on success.
	 */
	public static void reportReflectionError(Exception e)
	{
		handleReflectionError(e, true);
	}
	
	public static void handleReflectionError(Exception e, boolean throwException)
	{
		// true rethrows with e as the cause. false logs a warning and returns normally.
		if (throwException) {
			throw new RuntimeException("Unexpected reflection error", e);
		} else {
			Log.w(TAG, "reflection call failed, not throwing exception:\n" + e);
		}
	}

	public static Object getStaticField(Class<?> clazz, String fieldName)
	{
		// A null instance makes Field.get read the static value.
		return getField(clazz, null, fieldName);
	}
	
	public static Object getField(Class<?> clazz, Object objectInstance, String fieldName)
	{
		Object ret = null;
		try
		{
			final Field field = clazz.getDeclaredField(fieldName);
			// Lets private and otherwise inaccessible fields be read.
			field.setAccessible(true);
			ret = field.get(objectInstance);
		} catch (SecurityException e) {
			reportReflectionError(e);
		} catch (NoSuchFieldException e) {
			reportReflectionError(e);
		} catch (IllegalArgumentException e) {
			reportReflectionError(e);
		} catch (IllegalAccessException e) {
			reportReflectionError(e);
		}
		return ret;
	}
	
	public static Object getFieldOfClass(String className, Object objectInstance, String fieldName)
	{
	    Object ret = null;
	    try
	    {
	        final Field field = loadClassOrNull(className).getDeclaredField(fieldName);
	        field.setAccessible(true);
	        ret = field.get(objectInstance);
	    } catch (SecurityException e) {
	        reportReflectionError(e);
	    } catch (NoSuchFieldException e) {
	        reportReflectionError(e);
	    } catch (IllegalArgumentException e) {
	        reportReflectionError(e);
	    } catch (IllegalAccessException e) {
	        reportReflectionError(e);
	    }
	    return ret;

	}
	
	public static void setField(Class<?> clazz, Object targetObject, String fieldName, Object value)
	{
		try
		{
			final Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			// Field.set unboxes values for primitive fields. A mismatched type raises
			// IllegalArgumentException, which is rethrown unchecked.
			field.set(targetObject, value);
		} catch (SecurityException e) {
			reportReflectionError(e);
		} catch (NoSuchFieldException e) {
			reportReflectionError(e);
		} catch (IllegalArgumentException e) {
			reportReflectionError(e);
		} catch (IllegalAccessException e) {
			reportReflectionError(e);
		}
	}

	/**
	 * Invoke method and return result, with possible exception
	 * @return object containing the value, and a success indication
	 */
	private static ReflectionResult invokeMethodResult(Class<?> clazz, Object targetObject, String methodName, boolean throwException, Class<?>[] paramTypes, Object ... params)
	{
		ReflectionResult ret = new ReflectionResult();
		ret.value = null;
		try
		{
			// Parameter types must match exactly: int.class and Integer.class find different
			// methods.
			final Method method = clazz.getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
			// A null target works for static methods. Exceptions thrown by the method itself
			// arrive wrapped in InvocationTargetException.
			final Object res = method.invoke(targetObject, params);
			if (res != null)
				ret.value = res;
			else
				ret.value = null;
			// Reached only without an exception; after any caught failure, result stays false and
			// value stays null.
			ret.result = true;
		} catch (SecurityException e) {
			handleReflectionError(e, throwException);
		} catch (IllegalArgumentException e) {
			handleReflectionError(e, throwException);
		} catch (NoSuchMethodException e) {
			handleReflectionError(e, throwException);
		} catch (IllegalAccessException e) {
			handleReflectionError(e, throwException);
		} catch (InvocationTargetException e) {
			handleReflectionError(e, throwException);
		}
		return ret;
	}

	/**
	 * Invoke method, returning object that indicates success or not
	 */
	public static ReflectionResult invokeMethodSafe(Class<?> clazz, Object targetObject, String methodName, Class<?>[] paramTypes, Object ... params)
	{
		// Failures are only logged. Check result, because null is also a valid return value.
		return invokeMethodResult(clazz, targetObject, methodName, false /*throwException*/, paramTypes, params);
	}

	public static Object invokeMethod(Class<?> clazz, Object targetObject, String methodName, Class<?>[] paramTypes, Object ... params)
	{
	    // Only the value is returned, so a null result and a void method look the same. Failures
	    // throw instead.
	    return invokeMethodResult(clazz, targetObject, methodName, true /*throwException*/, paramTypes, params).value;
	}
	
	public static Object invokeMethodByClassName(String className, Object targetObject, String methodName, Class<?>[] paramTypes, Object ... params)
	{
	    // Resolves the class through loadClassOrNull, then takes the throwing path of
	    // invokeMethod.
	    return invokeMethod(loadClassOrNull(className), targetObject, methodName, paramTypes, params);
	}
	
	public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object ... params)
	{
		Object ret = null;
		try
		{
			// Here a missing class is caught and rethrown through reportReflectionError like the
			// other failures.
			final Class<?> clazz = Class.forName(className);
			final Method method = clazz.getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
			final Object res = method.invoke(null, params);
			if (res != null)
				ret = res;
			else
				ret = null;
		} catch (SecurityException e) {
			reportReflectionError(e);
		} catch (IllegalArgumentException e) {
			reportReflectionError(e);
		} catch (NoSuchMethodException e) {
			reportReflectionError(e);
		} catch (IllegalAccessException e) {
			reportReflectionError(e);
		} catch (InvocationTargetException e) {
			reportReflectionError(e);
		} catch (ClassNotFoundException e) {
			reportReflectionError(e);
		}
		return ret;
	}
	
	/**
	 * @return class or null if not found
	 */
	public static Class<?> loadClassOrNull(String className)
	{
	    Class<?> klass = null;
	    try
	    {
	        // Class.forName also runs the class's static initializers on first load.
	        // ClassNotFoundException is swallowed, which leaves null.
	        klass = Class.forName(className);
	    } catch (ClassNotFoundException e)
	    {}
	    return klass;
	}

	public static Object getStaticFieldByClassName(String className, String fieldName)
	{
		Object ret = null;
		final Class<?> clazz = loadClassOrNull(className);
		try
		{
			final Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			ret = field.get(null);
		} catch (SecurityException e) {
			reportReflectionError(e);
		} catch (NoSuchFieldException e) {
			reportReflectionError(e);
		} catch (IllegalArgumentException e) {
			reportReflectionError(e);
		} catch (IllegalAccessException e) {
			reportReflectionError(e);
		}
		return ret;
	}

	public static Object newInstanceByClassName(String className, Class<?>[] paramClasses, Object ... params)
	{
		Object ret = null;
		try
		{
			final Class<?> clazz = Class.forName(className);
			// Constructor lookup, invocation and their failures are handled by newInstance.
			ret = newInstance(clazz, paramClasses, params);
		} catch (ClassNotFoundException e) {
			reportReflectionError(e);
		}
		return ret;
	}

	public static Object newInstance(Class<?> clazz, Class<?>[] paramClasses, Object ... params)
	{
		Object ret = null;
		try
		{
			// No setAccessible call, so a private constructor fails with IllegalAccessException,
			// which is rethrown unchecked.
			final Constructor<?> ctor = clazz.getDeclaredConstructor(paramClasses);
			// Exceptions thrown by the constructor body arrive as InvocationTargetException.
			ret = ctor.newInstance(params);
		} catch (SecurityException e) {
			reportReflectionError(e);
		} catch (NoSuchMethodException e) {
			reportReflectionError(e);
		} catch (IllegalArgumentException e) {
			reportReflectionError(e);
		} catch (InstantiationException e) {
			reportReflectionError(e);
		} catch (IllegalAccessException e) {
			reportReflectionError(e);
		} catch (InvocationTargetException e) {
			reportReflectionError(e);
		}
		return ret;
	}

	
}
