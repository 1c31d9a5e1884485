// Stand-in for the Firebase Realtime Database's DataSnapshot: the value at a path of the local JSON document.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The value at a path: a JSON object, array, string, number or boolean (null when absent).
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /** The snapshot at a relative path ('/'-separated). */
    public DataSnapshot child(String path) {
        Object at = value;
        for (String part : path.split("/")) {
            if (at instanceof JSONObject) {
                at = ((JSONObject) at).opt(part);
            } else if (at instanceof JSONArray && part.matches("\\d{1,9}")) {
                at = ((JSONArray) at).opt(Integer.parseInt(part));
            } else if (!part.isEmpty()) {
                at = null;
            }
        }
        return new DataSnapshot(at);
    }

    /** The children of an object (by key) or an array (by index) that hold a value. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                children.add(child(it.next()));
            }
        } else if (value instanceof JSONArray) {
            for (int index = 0; index < ((JSONArray) value).length(); index++) {
                children.add(new DataSnapshot(((JSONArray) value).opt(index)));
            }
        }
        children.removeIf(child -> child.value == null);
        return children;
    }

    /**
     * The value as the given class: as it is when it is one already; from a JSON object, a new
     * instance (no-arg constructor) with its fields set by name.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        // Numbers are not converted here: a JSON integer read as Long, or into an int field,
        // throws. Firebase converts numeric types and reports failures as DatabaseException.
        if (!(value instanceof JSONObject)) {
            throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                DataSnapshot item = child(field.getName());
                if (item.value != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(bean, item.getValue(field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert to " + type.getName(), e);
        }
    }
}
