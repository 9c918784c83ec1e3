// Stand-in for the convenientbanner library's item click listener type, which no registry serves, written from its callers.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
