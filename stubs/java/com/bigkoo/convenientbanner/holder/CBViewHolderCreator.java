// Stand-in for the convenientbanner library's holder creator type, which no registry serves, written from its callers.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    /** Returns a new page holder. */
    Holder createHolder();
}
