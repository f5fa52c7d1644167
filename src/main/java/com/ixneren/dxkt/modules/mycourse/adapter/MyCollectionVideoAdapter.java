/*
 * Binds each collected course to a list row, setting its title and loading its cover through the
 * shared image loader with the context given at construction.
 */
package com.ixneren.dxkt.modules.mycourse.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.mycourse.domain.CollectionsBean;
import com.example.doxue.R;

import java.util.List;

/**
 * 收藏的课程：封面和标题
 */
public class MyCollectionVideoAdapter extends BaseQuickAdapter<CollectionsBean.DataBeanX, BaseViewHolder> {
    /**
     * Context passed to ImageLoader for every cover load; held for the adapter's lifetime.
     */
    private Context context;

    public MyCollectionVideoAdapter(int layoutResId, @Nullable List<CollectionsBean.DataBeanX> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionsBean.DataBeanX item) {
        helper.setText(R.id.tv_title, item.getVideo_title());
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageLoader.load(context, item.getImgurl(), ivCover);
    }
}
