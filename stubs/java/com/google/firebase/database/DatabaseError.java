package com.google.firebase.database;

/** Stand-in for a failed read of the hosted database; the in-memory one never fails. */
public class DatabaseError
{
}
