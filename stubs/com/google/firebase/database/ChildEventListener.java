/* Stand-in for the Realtime Database's ChildEventListener (see FirebaseDatabase). */
package com.google.firebase.database;

/**
 * Unlike Firebase's interface, this one has no onChildMoved or onCancelled, so neither is ever
 * called.
 */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);
}
