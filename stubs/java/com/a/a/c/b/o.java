package com.a.a.c.b;

/** Stand-in for the image loader's load failure. */
public class o extends Exception
{
    public o(Throwable cause) {
        super(cause);
    }
}
