package com.a.a.c;

/** Stand-in for where the image loader got a resource from. */
public enum a_2
{
    REMOTE
}
