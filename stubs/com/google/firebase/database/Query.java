/*
 * Stand-in for the Realtime Database's Query (see FirebaseDatabase): a location whose listeners
 * hear of its value once when added, then on each change, on the main looper.
 */
package com.google.firebase.database;

import java.util.List;
import java.util.Objects;

public class Query {

    final FirebaseDatabase mDatabase;
    final List<String> mPath;

    Query(FirebaseDatabase database, List<String> path) {
        mDatabase = database;
        mPath = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener, true);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listen(listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(getRef(), mDatabase.read(mPath));
        mDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.unregister(mPath, listener, true);
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.unregister(mPath, listener, false);
    }

    /** The whole tree is always in memory: nothing to keep. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(mDatabase, mPath);
    }

    private void listen(Object listener, boolean forValue) {
        Registration registration = new Registration(listener, forValue);
        mDatabase.register(registration);
        registration.changed(null, mDatabase.read(mPath));
    }

    /** One listener at this location, told of a change from the old value to the new one. */
    class Registration {
        final List<String> path = mPath;
        final Object listener;
        final boolean forValue;

        Registration(Object listener, boolean forValue) {
            this.listener = listener;
            this.forValue = forValue;
        }

        void changed(Object old, Object now) {
            if (forValue) {
                final DataSnapshot snapshot = new DataSnapshot(getRef(), now);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        ((ValueEventListener) listener).onDataChange(snapshot);
                    }
                });
                return;
            }
            final ChildEventListener children = (ChildEventListener) listener;
            for (String key : FirebaseDatabase.keys(old)) {
                if (FirebaseDatabase.childOf(now, key) == null) {
                    final DataSnapshot gone = snapshot(key, old);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            children.onChildRemoved(gone);
                        }
                    });
                }
            }
            String previous = null;
            // Keys come in TreeMap string order, so "10" precedes "9", while Firebase sorts keys
            // that parse as integers numerically, ahead of the rest.
            for (String key : FirebaseDatabase.keys(now)) {
                final Object before = FirebaseDatabase.childOf(old, key);
                final DataSnapshot child = snapshot(key, now);
                final String previousKey = previous;
                if (before == null) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            children.onChildAdded(child, previousKey);
                        }
                    });
                } else if (!Objects.equals(before, child.getValue())) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            children.onChildChanged(child, previousKey);
                        }
                    });
                }
                previous = key;
            }
        }

        private DataSnapshot snapshot(String key, Object parent) {
            return new DataSnapshot(getRef().child(key), FirebaseDatabase.childOf(parent, key));
        }

        /** Later on the main looper, and only while this listener is still there. */
        private void deliver(final Runnable event) {
            mDatabase.post(new Runnable() {
                @Override
                public void run() {
                    if (mDatabase.isRegistered(Registration.this)) {
                        event.run();
                    }
                }
            });
        }
    }
}
