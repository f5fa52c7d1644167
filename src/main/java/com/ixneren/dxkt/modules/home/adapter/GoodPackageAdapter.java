/*
 * Binds package cards with a title, a "¥ " price and an "N人购买" sold count. When there is an image
 * URL, Glide loads the cover with rounded-corner options, a default placeholder and error image,
 * and RGB_565 decoding. Otherwise the view's Glide request is cleared and the default image is set
 * directly.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.home.domain.GoodPackageBean;
import com.example.doxue.R;

import java.util.List;

public class GoodPackageAdapter extends BaseQuickAdapter<GoodPackageBean.DataBean, BaseViewHolder> {

    private Context context;

    public GoodPackageAdapter(@LayoutRes int layoutResId, @Nullable List<GoodPackageBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodPackageBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.image_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvBuyNum = helper.getView(R.id.tv_buy_num);
        // A null or empty URL takes the else branch, so no Glide request is made for it.
        if (!TextUtils.isEmpty(item.getImg_url())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.optionalTransform(new GlideRoundTransform(12, 0, GlideRoundTransform.CornerType.TOP));
            requestOptions.error(R.mipmap.image_default);
            requestOptions.placeholder(R.mipmap.image_default);
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(context).load(item.getImg_url()).apply(requestOptions).into(imageView);
        } else {
            // Clearing cancels any load still pending on this reused ImageView, so an earlier
            // item's cover cannot arrive after the default image is set.
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.mipmap.image_default);
        }
        tvTitle.setText(item.getAlbum_title());
        // The price is joined to text as is, e.g. "99" shows as "¥ 99" with no number formatting.
        tvPrice.setText("¥ " + item.getPrice());
        tvBuyNum.setText(item.getSold_count() + "人购买");
    }
}
