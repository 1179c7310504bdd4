package com.a.a.g.a;

/** Stand-in for the image loader's target, where a loaded resource goes. */
public interface h<R>
{
}
