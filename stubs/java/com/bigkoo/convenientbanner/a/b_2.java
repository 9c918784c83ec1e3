// Stand-in for the convenientbanner library's page holder type, which no registry serves, written from its callers.
package com.bigkoo.convenientbanner.a;

import android.content.Context;
import android.view.View;

public interface b_2<T> {
    /** Makes the page view. */
    View a(Context context);

    /** Fills the page view with the data at position. */
    void a(Context context, int position, T data);
}
