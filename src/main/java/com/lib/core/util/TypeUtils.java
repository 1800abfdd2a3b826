package com.lib.core.util;

/**
 * Text to value conversion for the simple types: String, the primitives and their wrappers.
 */
public class TypeUtils {

    public static boolean isSimpleType(Class<?> c) {
        return c == String.class || resolveType(c) != c || c == Boolean.class || c == Character.class
                || Number.class.isAssignableFrom(c) && c.getName().startsWith("java.lang.");
    }

    /**
     * The wrapper class of a primitive; any other class is returned as it is.
     */
    public static Class<?> resolveType(Class<?> c) {
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == boolean.class) return Boolean.class;
        if (c == char.class) return Character.class;
        return c;
    }

    /**
     * Parses val as the (wrapper) type c; a number that does not parse throws
     * NumberFormatException.
     */
    public static Object parse(Class<?> c, String val) {
        c = resolveType(c);
        if (c == Integer.class) return Integer.valueOf(val);
        if (c == Long.class) return Long.valueOf(val);
        if (c == Short.class) return Short.valueOf(val);
        if (c == Byte.class) return Byte.valueOf(val);
        if (c == Double.class) return Double.valueOf(val);
        if (c == Float.class) return Float.valueOf(val);
        if (c == Boolean.class) return Boolean.valueOf(val);
        if (c == Character.class) return val.charAt(0);
        return val;
    }
}
