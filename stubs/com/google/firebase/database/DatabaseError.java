// Stand-in for Firebase Realtime Database, which is not served here: it keeps the data in memory
// for the life of the process; it never fails, so no error is ever given.
package com.google.firebase.database;

public class DatabaseError {
}
