// Stand-in for Firebase Realtime Database, which is not served here: it keeps the data in memory
// for the life of the process. getValue hands a stored Long out as the number class asked for.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    public <T> T getValue(Class<T> type) {
        if (value instanceof Long && type == Integer.class) {
            return type.cast(((Long) value).intValue());
        }
        return type.cast(value);
    }
}
