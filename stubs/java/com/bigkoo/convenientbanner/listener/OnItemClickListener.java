// Stand-in for ConvenientBanner 2.1.x (OnItemClickListener): a click on the banner page at position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
