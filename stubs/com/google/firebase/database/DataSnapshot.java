/*
 * Stand-in for the Firebase Realtime Database SDK's DataSnapshot: a key and the value under it
 * in the in-memory tree.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DataSnapshot {
    private static final Pattern INTEGER_KEY = Pattern.compile("0|-?[1-9]\\d{0,8}");
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    /** The children in Firebase's order: by the orderBy child's value, then by key. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
            }
        }
        children.sort(this::compare);
        return children;
    }

    /** A new bean filled through its setters, numbers converted to the setter's type. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        try {
            T bean = type.getConstructor().newInstance();
            // This stub fills beans only through public setters; the Firebase SDK's mapper also
            // fills public fields.
            for (Method setter : type.getMethods()) {
                if (setter.getName().startsWith("set") && setter.getParameterCount() == 1) {
                    Object child = ((Map<?, ?>) value).get(property(setter.getName()));
                    if (child != null) {
                        setter.invoke(bean, convert(child, setter.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            // This stub throws IllegalArgumentException when a value cannot be converted, whereas
            // the Firebase SDK throws DatabaseException.
            throw new IllegalArgumentException("Cannot convert " + key + " to " + type, e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        return value;
    }

    /** "getHours" or "setHours" to "hours". */
    static String property(String accessor) {
        return Character.toLowerCase(accessor.charAt(3)) + accessor.substring(4);
    }

    private int compare(DataSnapshot a, DataSnapshot b) {
        if (orderBy != null) {
            Object x = a.value instanceof Map ? ((Map<?, ?>) a.value).get(orderBy) : null;
            Object y = b.value instanceof Map ? ((Map<?, ?>) b.value).get(orderBy) : null;
            int order = Integer.compare(rank(x), rank(y));
            if (order == 0 && x instanceof Number) {
                order = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            } else if (order == 0 && x instanceof String) {
                order = ((String) x).compareTo((String) y);
            } else if (order == 0 && x instanceof Boolean) {
                order = ((Boolean) x).compareTo((Boolean) y);
            }
            if (order != 0) {
                return order;
            }
        }
        boolean aInt = INTEGER_KEY.matcher(a.key).matches(), bInt = INTEGER_KEY.matcher(b.key).matches();
        if (aInt && bInt) {
            return Integer.compare(Integer.parseInt(a.key), Integer.parseInt(b.key));
        }
        return aInt != bInt ? (aInt ? -1 : 1) : a.key.compareTo(b.key);
    }

    /** Firebase orders values: none, booleans, numbers, strings, then objects. */
    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}
