// Stand-in for the convenientbanner library's page holder type, which no registry serves, written from its callers.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    /** Makes the page view. */
    View createView(Context context);

    /** Fills the page view with the data at position. */
    void UpdateUI(Context context, int position, T data);
}
