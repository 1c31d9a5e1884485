// Stand-in for the Firebase Realtime Database (the database object, under the name the app's call writes):
// serves a local JSON file, no network.
package com.google.firebase.database;

/**
 * The database: a JSON document read from the file named by the system property
 * {@code firebase.database.json}; no property or no file is an empty database.
 */
public class i {

    static final String FILE_PROPERTY = "firebase.database.json";

    private static final i INSTANCE = new i();

    private i() {
    }

    /** The database instance. */
    public static i a() {
        return INSTANCE;
    }

    /** A reference to the node at path ('/'-separated). */
    public DatabaseReference a(String path) {
        return new DatabaseReference(path);
    }
}
