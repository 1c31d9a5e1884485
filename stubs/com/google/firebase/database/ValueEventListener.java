// Stand-in for the Firebase Realtime Database's ValueEventListener: gets the value at a path.
package com.google.firebase.database;

/**
 * Receives the value at a path (or the error that kept it from being read), on the main thread.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
