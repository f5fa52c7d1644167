/*
 * Click handler for the lower title of a rolling knowledge page. It opens the item after the
 * page's stored even index.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.view.View;

class RollKnowDownClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int position;

    RollKnowDownClickListener(HomeFragment fragment, int i) {
        this.fragment = fragment;
        position = i;
    }

    @Override
    public void onClick(View view) {
        fragment.setClickRollKnow(position + 1);
    }
}
