/*
 * Stand-in for the Realtime Database's DatabaseError (see FirebaseDatabase). The in-memory tree
 * refuses no read, so none is ever raised; the listeners that log one compile against this.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }

    /**
     * The message is just this object's toString, while Firebase's error carries its own code and
     * message.
     */
    public DatabaseException toException() {
        return new DatabaseException(toString());
    }
}
