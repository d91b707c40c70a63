// Stand-in for Firebase Realtime Database, which is not served here: it keeps the data in memory
// for the life of the process.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
