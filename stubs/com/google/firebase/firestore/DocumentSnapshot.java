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

    Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    // Fills the class's fields of the same names as the document's fields, numbers into int fields.
    public <T> T toObject(Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            // Unlike Firestore's mapper, which uses public fields and setters, this sets every
            // declared field, private ones too, but none inherited from a superclass.
            for (Field f : type.getDeclaredFields()) {
                Object value = data.get(f.getName());
                if (value == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (value instanceof Number && (t == int.class || t == Integer.class)) {
                    value = ((Number) value).intValue();
                }
                f.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot fill a " + type.getName() + " from the document", e);
        }
    }
}
