/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: one in-memory tree per
 * app process, no server. Writes apply at once; listeners hear of them later on the main looper,
 * only where the value they watch really changed.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase sInstance;

    private final Application mApp;
    private final List<Query.Registration> mRegistrations = new ArrayList<>();
    private Object mRoot;
    private long mLastPushTime;

    private FirebaseDatabase(Application app) {
        mApp = app;
    }

    /** One database per app process, as Firebase keeps one per app. */
    public static synchronized FirebaseDatabase getInstance() {
        Application app = ActivityThread.currentApplication();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseDatabase(app);
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A key of the current time in 8 sortable characters, later than every key made before. */
    synchronized String nextPushKey() {
        // Firebase push keys are 20 characters, 8 from the time and 12 random. Here there are only
        // the 8 time characters, and the time is moved up by one millisecond when it repeats, so
        // keys stay unique and ordered.
        long time = Math.max(System.currentTimeMillis(), mLastPushTime + 1);
        mLastPushTime = time;
        char[] key = new char[8];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        return new String(key);
    }

    Object read(List<String> path) {
        return valueAt(mRoot, path);
    }

    void write(List<String> path, Object value) {
        Object before = mRoot;
        mRoot = replace(mRoot, path, 0, normalize(value));
        for (Query.Registration registration : new ArrayList<>(mRegistrations)) {
            Object old = valueAt(before, registration.path);
            Object now = valueAt(mRoot, registration.path);
            if (!Objects.equals(old, now)) {
                registration.changed(old, now);
            }
        }
    }

    void register(Query.Registration registration) {
        mRegistrations.add(registration);
    }

    void unregister(List<String> path, Object listener, boolean forValue) {
        for (Query.Registration registration : new ArrayList<>(mRegistrations)) {
            if (registration.listener == listener && registration.forValue == forValue
                    && registration.path.equals(path)) {
                mRegistrations.remove(registration);
            }
        }
    }

    boolean isRegistered(Query.Registration registration) {
        return mRegistrations.contains(registration);
    }

    void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /**
     * Parts are split on slashes with no check of their characters, whereas Firebase throws for
     * keys holding '.', '#', '$', '[' or ']'.
     */
    static List<String> split(List<String> parent, String path) {
        List<String> result = new ArrayList<>(parent);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                result.add(part);
            }
        }
        return result;
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            node = childOf(node, key);
        }
        return node;
    }

    static Object childOf(Object node, String key) {
        return node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }

    /** Copies the maps along the path, so a snapshot already handed out never changes. */
    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            map.putAll(castMap(node));
        }
        String key = path.get(depth);
        Object child = replace(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Maps become sorted trees without empty branches; every other value is stored as it is. */
    private static Object normalize(Object value) {
        if (!(value instanceof Map)) {
            // Non-map values are stored as given, so an int stays an Integer, while Firebase reads
            // whole numbers back as Long.
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<String, Object> entry : castMap(value).entrySet()) {
            Object child = normalize(entry.getValue());
            if (child != null) {
                map.put(entry.getKey(), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    static List<String> keys(Object value) {
        return value instanceof Map ? new ArrayList<>(castMap(value).keySet())
                : Collections.<String>emptyList();
    }
}
