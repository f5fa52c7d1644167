/*
 * Gives the library's LoadMoreView the layout and view ids for the list footer, which switches
 * among loading, failed and ended states. All three ids must exist in
 * recycleview_custom_load_more.
 */
package com.ixneren.dxkt.modules.studycenter.ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.doxue.R;

/**
 * 列表底部的加载更多
 */
public class RecycleviewCustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.recycleview_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.custom_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.custom_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.custom_load_more_end;
    }
}
