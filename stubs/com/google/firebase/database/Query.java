/*
 * Stand-in for the Firebase Realtime Database SDK's Query: a path of the in-memory tree, with the
 * child key its children are ordered by, if any.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class Query {
    final FirebaseDatabase database;
    final String path;
    final String orderBy;

    Query(FirebaseDatabase database, String path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key);
    }

    /** Calls the listener once, on the main thread after this returns, with the value then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(
                new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), database.get(path), orderBy)));
    }
}
