/*
 * Binds free-course cards with a title, an "N人已学" order count and a cover image. Glide loads the
 * cover with rounded-corner options, a default placeholder and error image, and RGB_565 decoding.
 * Image paths that do not start with "http" are loaded with "https:" prepended.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.content.Context;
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
import com.ixneren.dxkt.modules.home.domain.FreeCourseBean;
import com.example.doxue.R;

import java.util.List;

public class FreeCourseAdapter extends BaseQuickAdapter<FreeCourseBean.DataBean, BaseViewHolder> {

    private Context context;

    public FreeCourseAdapter(int layoutResId, @Nullable List<FreeCourseBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeCourseBean.DataBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvBuyNum = helper.getView(R.id.tv_buy_num);
        ImageView imageCover = helper.getView(R.id.image_cover);
        tvTitle.setText(item.getVideo_title());
        // The order count is joined to text directly, so a null count shows as "null人已学".
        tvBuyNum.setText(item.getOrders_count() + "人已学");
        if (!TextUtils.isEmpty(item.getImage())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.optionalTransform(new GlideRoundTransform(12, 0, GlideRoundTransform.CornerType.TOP));
            requestOptions.error(R.mipmap.image_default);
            requestOptions.placeholder(R.mipmap.image_default);
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            if (!item.getImage().startsWith("http")) {
                Glide.with(context).load("https:" + item.getImage()).apply(requestOptions).into(imageCover);
            } else {
                Glide.with(context).load(item.getImage()).apply(requestOptions).into(imageCover);
            }
        } else {
            // With no image, the default drawable goes through Glide too, which replaces any
            // request still pending on this reused view.
            Glide.with(context).load(R.mipmap.image_default).into(imageCover);
        }

    }

}
