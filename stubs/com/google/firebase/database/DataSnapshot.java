/*
 * Stand-in for the Realtime Database's DataSnapshot (see FirebaseDatabase): the value at a
 * location when an event was raised. getValue(Class) maps child keys to fields of the same name
 * through Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final DatabaseReference mRef;
    private final Object mValue;

    DataSnapshot(DatabaseReference ref, Object value) {
        mRef = ref;
        mValue = value;
    }

    public String getKey() {
        return mRef.getKey();
    }

    public DatabaseReference getRef() {
        return mRef;
    }

    public Object getValue() {
        return mValue;
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson maps by field name only, so the Exclude annotation and the getters and setters that
        // Firebase's mapper uses are ignored.
        return mValue == null ? null : GSON.fromJson(GSON.toJsonTree(mValue), valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(mRef.child(path),
                FirebaseDatabase.valueAt(mValue, FirebaseDatabase.split(new ArrayList<String>(), path)));
    }

    public boolean hasChild(String path) {
        return child(path).mValue != null;
    }
}
