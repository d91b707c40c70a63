// Stand-in for Firebase Realtime Database, which is not served here: it keeps the data in memory
// for the life of the process. Numbers are kept as Long, as Firebase does.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase db;
    final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /**
     * No check is made on the name here, unlike Firebase, which throws on path names holding
     * characters such as '.', '#' or '$'.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(db, path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * The returned task is already complete because the write is done in memory; in Firebase the
     * task completes only once the server has accepted the write.
     */
    public Task<Void> setValue(Object value) {
        write(value);
        db.changed(path);
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            child(entry.getKey()).write(entry.getValue());
        }
        db.changed(path);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.put(listener, this);
        db.answer(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.listeners.remove(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.answer(this, listener);
    }

    Object read() {
        Object node = db.data;
        for (String name : names()) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void write(Object value) {
        Map<String, Object> node = db.data;
        String[] names = names();
        if (names.length == 0) {
            node.clear();
            if (value instanceof Map) {
                node.putAll((Map<String, Object>) kept(value));
            }
            return;
        }
        for (int i = 0; i < names.length - 1; i++) {
            Object next = node.get(names[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(names[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(names[names.length - 1]);
        } else {
            node.put(names[names.length - 1], kept(value));
        }
    }

    private static Object kept(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), kept(entry.getValue()));
            }
            return copy;
        }
        return value;
    }

    private String[] names() {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
