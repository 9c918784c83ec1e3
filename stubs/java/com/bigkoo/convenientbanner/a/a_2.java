// Stand-in for the convenientbanner library's holder creator type, which no registry serves, written from its callers.
package com.bigkoo.convenientbanner.a;

public interface a_2 {
    /** Returns a new page holder, a b_2. */
    Object b();
}
