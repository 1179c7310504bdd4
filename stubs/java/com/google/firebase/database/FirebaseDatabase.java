package com.google.firebase.database;

/**
 * Stand-in for the hosted realtime database's entry point. The data lives in memory for the
 * process (see DatabaseReference); there is no server.
 */
public class FirebaseDatabase
{
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
