/*
 * Stand-in for the Realtime Database's DatabaseReference (see FirebaseDatabase): a path in the
 * in-memory tree. A write is applied at once and its task is already complete.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(mDatabase, FirebaseDatabase.split(mPath, pathString));
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(mDatabase.nextPushKey());
    }

    /** Null removes the location; a map writes its entries as children. */
    public Task<Void> setValue(Object value) {
        mDatabase.write(mPath, value);
        // The task is complete at once, whereas Firebase's completes only after the server
        // confirms the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }
}
