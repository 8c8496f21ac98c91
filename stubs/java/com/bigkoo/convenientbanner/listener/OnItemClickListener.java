// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which is not served here.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** position is the index into the data list given to setPages. */
    void onItemClick(int position);
}
