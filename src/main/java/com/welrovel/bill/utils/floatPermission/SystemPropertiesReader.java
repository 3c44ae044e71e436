/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties.get(String)
 * through reflection. The class and method are looked up once during static initialisation. If
 * either is missing, the cached Method is null and both public readers return their fallback, ""
 * or the caller's default, without retrying. Values are trimmed, and errors during invocation fall
 * back the same way.
 */
package com.welrovel.bill.utils.floatPermission;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 反射Android系统属性
 */
public class SystemPropertiesReader {

    private static final Method getPropertyMethod = findGetMethod(loadSystemClass("android.os.SystemProperties"));

    private static Class<?> loadSystemClass(String name) {
        Class<?> result;

        try {
            // Class.forName uses this class's own loader, and the system class loader is tried
            // next as a second route.
            result = Class.forName(name);
        } catch (ClassNotFoundException ignore) {
            try {
                ClassLoader loader = ClassLoader.getSystemClassLoader();
                result = loader.loadClass(name);
            } catch (ClassNotFoundException e) {
                result = null;
            }
        }
        return result;
    }

    private static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }

    private static Method findGetMethod(Class<?> systemPropertiesClass) {
        if (systemPropertiesClass == null) {
            return null;
        }

        Method getMethod;

        try {
            getMethod = systemPropertiesClass.getMethod("get", String.class);
        } catch (Exception ignore) {
            getMethod = null;
        }

        return getMethod;
    }

    private static String trimOrEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * @param s Value to trim.
     * @return Trimmed value or null if it is empty or null.
     */
    private static String trimToNullIfEmpty(String s) {
        String result = trimOrNull(s);
        return TextUtils.isEmpty(result) ? null : result;
    }

    private static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * 获取Android系统属性的属性值
     * @param key 属性名
     * @return 属性值
     */
    public static String getProperty(String key) {
        if (getPropertyMethod != null) {
            try {
                Object result = getPropertyMethod.invoke(null, key);
                // A blank or missing value comes back as "", so callers cannot tell an unset
                // property from a failed lookup, unlike with getPropertyOrDefault.
                return result == null
                        ? "" : trimOrEmpty(result.toString());
            } catch (Exception ignore) {
            }
        }
        return "";
    }

    public static String getPropertyOrDefault(String key, String defaultValue) {
        if (getPropertyMethod != null) {
            try {
                // Example: a property set to "  " trims to "", becomes null and so returns
                // defaultValue. A non-String result fails the cast and also falls back to the
                // default.
                return valueOrDefault(trimToNullIfEmpty((String)getPropertyMethod.invoke(null, key)), defaultValue);
            } catch (Exception ignore) {
            }
        }
        return defaultValue;
    }
}
