/*
 * Binds article list rows. Each row gets a title, a tag line and a cover image loaded through
 * ImageLoader, with a default drawable when there is no image URL. Then up to two tag labels are
 * rebuilt as new TextViews inside the row's FlowLayout.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.view.FlowLayout;
import com.ixneren.dxkt.modules.home.domain.ArticleListBean;
import com.example.doxue.R;

import java.util.List;

public class ArticleListAdapter extends BaseQuickAdapter<ArticleListBean.DataBean, BaseViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    public ArticleListAdapter(@LayoutRes int layoutResId, @Nullable List<ArticleListBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleListBean.DataBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTag = helper.getView(R.id.tv_tag);
        ImageView imageView = helper.getView(R.id.image);
        FlowLayout tagflowlayout = helper.getView(R.id.tagflowlayout);
        tvTitle.setText(item.getArticle_title());
        tvTag.setText(item.getTag());
        // A null or empty image URL falls back to the bundled default image, so a recycled row
        // never keeps the previous article's cover.
        if (!TextUtils.isEmpty(item.getMiddle_img())) {
            ImageLoader.load(context, item.getMiddle_img(), imageView);
        } else {
            ImageLoader.load(context, R.mipmap.image_default, imageView);
        }
        // Rows are reused for other articles, so the tags added last time are removed first;
        // otherwise tags would pile up on each bind.
        tagflowlayout.removeAllViews();
        tagflowlayout.setGravity(Gravity.CENTER);
        // show at most two tags
        for (int i = 0; i < (item.getTags().size() >= 2 ? 2 : item.getTags().size()); i++) {
            TextView tv = new TextView(context);
            tv.setText(item.getTags().get(i));
            tv.setTextSize(12);
            tv.setBackgroundResource(R.drawable.article_flowlayout_tag_bg);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_167));
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout
                    .LayoutParams.WRAP_CONTENT);
            // Each tag gets a right margin of base6dp. getDimension returns pixels as a float,
            // which is truncated to int.
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.base6dp), 0);
            tagflowlayout.addView(tv, params);
        }
    }
}
