/*
 * Calls a static method by name through reflection.
 */
package com.obtatec.account.sdk.utils;

import java.lang.reflect.Method;

public class ReflectionTools {

	/**
	 * Calls the static method methodName(types) of className with args and returns its result.
	 */
	public static Object getMethod(String className, String methodName, Class[] types, Object[] args) throws Exception {
		Method method = Class.forName(className).getMethod(methodName, types);
		// The null receiver works only for static methods. Exceptions raised by the target come
		// back wrapped in InvocationTargetException.
		return method.invoke(null, args);
	}
}
