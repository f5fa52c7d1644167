/*
 * Click handler for the upper title of a rolling knowledge page. It opens the item at the page's
 * stored index.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.view.View;

class RollKnowUpClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int position;

    RollKnowUpClickListener(HomeFragment fragment, int i) {
        this.fragment = fragment;
        position = i;
    }

    @Override
    public void onClick(View view) {
        fragment.setClickRollKnow(position);
    }
}
