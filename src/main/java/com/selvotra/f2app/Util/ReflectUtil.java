package com.selvotra.f2app.Util;

import java.lang.reflect.Method;

/**
 * Reflection helpers for JsonUtil: builds objects by class name and sets fields through their
 * setters. Failures are thrown to the caller.
 */
public class ReflectUtil {
	/**
	 * 用无参构造方法创建类的实例
	 */
	public static Object getInstance(String className) throws Exception {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	/**
	 * 调用属性的 set 方法，比如 name 调用 setName(value)；value 原样传入
	 */
	public static void invokeSet(Object obj, String fieldName, Object value) throws Exception {
		String name = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		for (Method method : obj.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
				method.invoke(obj, value);
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}
}
