// Stand-in for Firebase Realtime Database, which is not served here: it keeps the data in memory
// for the life of the process (one tree per application), and answers listeners on the main
// thread after the call has returned, as the real one does.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Application application = ActivityThread.currentApplication();
    final Map<String, Object> data = new HashMap<>();
    final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void answer(DatabaseReference ref, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(ref.read())));
    }

    void changed(String path) {
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            String at = entry.getValue().path;
            if (at.isEmpty() || path.isEmpty() || path.equals(at) || path.startsWith(at + "/") || at.startsWith(path + "/")) {
                answer(entry.getValue(), entry.getKey());
            }
        }
    }
}
