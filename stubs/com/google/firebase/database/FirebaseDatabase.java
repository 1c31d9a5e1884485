// Stand-in for the Firebase Realtime Database's FirebaseDatabase: serves a local JSON file, no network.
package com.google.firebase.database;

/**
 * The database: a JSON document read from the file named by the system property
 * {@code firebase.database.json}; no property or no file is an empty database.
 */
public class FirebaseDatabase {

    static final String FILE_PROPERTY = "firebase.database.json";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /** The database instance. */
    public static FirebaseDatabase getInstance() {
        // Needs no FirebaseApp, unlike Firebase, which throws IllegalStateException when none is
        // initialized.
        return INSTANCE;
    }

    /** A reference to the node at path ('/'-separated). */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
