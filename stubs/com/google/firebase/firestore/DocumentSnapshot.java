// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document's fields at read time.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    // Fills the class's fields of the same names as the document's fields, converting numbers to the field's type.
    public <T> T toObject(Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getDeclaredFields()) {
                Object value = data.get(f.getName());
                if (value == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (value instanceof Number && (t == int.class || t == Integer.class)) {
                    value = ((Number) value).intValue();
                } else if (value instanceof Number && (t == long.class || t == Long.class)) {
                    value = ((Number) value).longValue();
                } else if (value instanceof Number && (t == double.class || t == Double.class)) {
                    value = ((Number) value).doubleValue();
                }
                f.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of type " + type.getName(), e);
        }
    }
}
