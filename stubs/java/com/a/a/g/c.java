package com.a.a.g;

import com.a.a.c.a_2;
import com.a.a.c.b.o;
import com.a.a.g.a.h;

/**
 * Stand-in for the image loader's request listener. Each method returns true when it has handled
 * the outcome itself, so that the loader leaves the target alone.
 */
public interface c<R>
{
    /** The load failed. */
    boolean a(o e, Object model, h<R> target, boolean isFirstResource);

    /** The load succeeded with resource. */
    boolean a(R resource, Object model, h<R> target, a_2 dataSource, boolean isFirstResource);
}
