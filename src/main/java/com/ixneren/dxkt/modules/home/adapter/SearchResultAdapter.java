/*
 * Lists each video from a search result as one text row holding its title; the row layout passed
 * in must contain tv_result.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.home.domain.SearchResultBean;
import com.example.doxue.R;

import java.util.List;

/**
 * 搜索结果适配类
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean.DataBean.VideosBean, BaseViewHolder> {

    public SearchResultAdapter(int layoutResId, @Nullable List<SearchResultBean.DataBean.VideosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean.DataBean.VideosBean item) {
        helper.setText(R.id.tv_result, item.getVideo_title());
    }
}
