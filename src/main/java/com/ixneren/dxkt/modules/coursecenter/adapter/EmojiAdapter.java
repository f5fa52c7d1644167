/*
 * Shows the ready-made drawable held by each ExpressionBean in the iv_emoji image of its cell, so
 * nothing is loaded here.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.coursecenter.domain.ExpressionBean;
import com.example.doxue.R;

import java.util.List;

/**
 * 功能：表情列表
 */
public class EmojiAdapter extends BaseQuickAdapter<ExpressionBean, BaseViewHolder> {

    public EmojiAdapter(int layoutResId, @Nullable List<ExpressionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressionBean item) {
        ImageView inEmoji = helper.getView(R.id.iv_emoji);
        // Setting the drawable on every bind replaces whatever a recycled cell showed before.
        inEmoji.setImageDrawable(item.getDrawable());
    }
}
