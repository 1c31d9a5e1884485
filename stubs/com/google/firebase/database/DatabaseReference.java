// Stand-in for the Firebase Realtime Database's DatabaseReference: a node of the local JSON document.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A path in the database.
 */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Registers a listener: it gets the value at this path once, on the main looper
     * (a snapshot that does not exist when the path is absent; onCancelled when the file can't be read).
     */
    public void addValueEventListener(final ValueEventListener listener) {
        DataSnapshot value = null;
        DatabaseError error = null;
        try {
            value = new DataSnapshot(readRoot()).child(path);
        } catch (IOException | JSONException e) {
            error = new DatabaseError(e.getMessage());
        }
        final DataSnapshot snapshot = value;
        final DatabaseError readError = error;
        // Delivers the value only once, from a read made at registration, and returns void;
        // Firebase keeps the listener, calls it again on every change and returns it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (readError != null) {
                    listener.onCancelled(readError);
                } else {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    // The whole document, or null (empty) when no file is set or it does not exist.
    private static Object readRoot() throws IOException, JSONException {
        String name = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        if (name == null || !new File(name).isFile()) {
            return null;
        }
        String json = new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8);
        return new JSONTokener(json).nextValue();
    }
}
