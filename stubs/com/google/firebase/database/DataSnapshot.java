// Stand-in for the Firebase Realtime Database's DataSnapshot: the value at a path of the local JSON document.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The value at a path: a JSON object, array, string, number or boolean (null when absent).
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The snapshot at a relative path ('/'-separated). */
    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                snapshot = new DataSnapshot(childValue(snapshot.value, part));
            }
        }
        return snapshot;
    }

    /** The children, ordered as the database orders keys: integer keys by value first, then the others. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys, (a, b) -> {
                Long x = integerKey(a);
                Long y = integerKey(b);
                if (x != null && y != null) {
                    return x.compareTo(y);
                }
                return x != null ? -1 : y != null ? 1 : a.compareTo(b);
            });
        } else if (value instanceof JSONArray) {
            for (int index = 0; index < ((JSONArray) value).length(); index++) {
                keys.add(String.valueOf(index));
            }
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : keys) {
            DataSnapshot child = child(childKey);
            if (child.exists()) {
                children.add(child);
            }
        }
        return children;
    }

    /** The value as String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt;; null when absent. */
    public Object getValue() {
        return plain(value);
    }

    /**
     * The value as the given class: String, Long, Double, Boolean (and other boxed numbers) as they are;
     * any other class: a new instance (no-arg constructor) with its fields set by name from the JSON object.
     */
    public <T> T getValue(Class<T> type) {
        return convert(plain(value), type);
    }

    private static Object childValue(Object parent, String name) {
        if (parent instanceof JSONObject) {
            return ((JSONObject) parent).opt(name);
        }
        Long index = integerKey(name);
        if (parent instanceof JSONArray && index != null && index < Integer.MAX_VALUE) {
            return ((JSONArray) parent).opt(index.intValue());
        }
        return null;
    }

    private static Long integerKey(String name) {
        try {
            return Long.valueOf(name);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object plain(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String name = it.next();
                Object item = plain(((JSONObject) json).opt(name));
                if (item != null) {
                    map.put(name, item);
                }
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int index = 0; index < ((JSONArray) json).length(); index++) {
                list.add(plain(((JSONArray) json).opt(index)));
            }
            return list;
        }
        if (json instanceof Number) {
            // whole numbers come back as Long, others as Double
            double number = ((Number) json).doubleValue();
            return json instanceof Integer || json instanceof Long ? (Object) ((Number) json).longValue()
                    : number == Math.rint(number) && !Double.isInfinite(number) ? (Object) (long) number : (Object) number;
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object plain, Class<T> type) {
        if (plain == null) {
            return null;
        }
        if (type.isPrimitive()) {
            type = (Class<T>) boxed(type);
        }
        if (type.isInstance(plain)) {
            return (T) plain;
        }
        if (plain instanceof Number && Number.class.isAssignableFrom(type)) {
            Number number = (Number) plain;
            if (type == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (type == Long.class) return (T) Long.valueOf(number.longValue());
            if (type == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (type == Float.class) return (T) Float.valueOf(number.floatValue());
        }
        if (plain instanceof Map) {
            try {
                T bean = type.getDeclaredConstructor().newInstance();
                for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        Object item = ((Map<String, Object>) plain).get(field.getName());
                        if (item != null && !Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            field.set(bean, convert(item, field.getType()));
                        }
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't convert to " + type.getName(), e);
            }
        }
        throw new IllegalArgumentException("Can't convert " + plain.getClass().getSimpleName() + " to " + type.getName());
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == boolean.class) return Boolean.class;
        return primitive;
    }
}
