/*
 * Fills each recent-live card with its title, learner count, a price label, a cover with rounded
 * top corners and the broadcast time. The price label depends first on whether the course is
 * bought, then on which of two price fields applies.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.home.domain.RecentLiveBean;
import com.example.doxue.R;

import java.util.List;

/**
 * Description:最近的直播
 */
public class RecentLiveAdapter extends BaseQuickAdapter<RecentLiveBean.DataBean, BaseViewHolder> {

    private Context context;

    public RecentLiveAdapter(@LayoutRes int layoutResId, @Nullable List<RecentLiveBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentLiveBean.DataBean item) {

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvBuyNum = helper.getView(R.id.tv_buy_num);
        tvTitle.setText(item.getVideo_title());
        tvBuyNum.setText(item.getSold_count() + "人已学");

        // A bought course shows the bought label in grey, whatever its price fields hold.
        if (item.getIs_buy() == 1) {
            tvPrice.setText("已购买");
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_66));
        } else {
            // When is_tlimit is 1, t_price is shown; otherwise v_price is shown, and the same
            // free-or-priced rule applies to both.
            if (item.getIs_tlimit() == 1) {
                // Only the exact strings "0", "0.0" and "0.00" count as free; any other string,
                // such as "0.000" or "19.9", is shown as "¥ " followed by the string unchanged.
                if ("0".equals(item.getT_price()) || "0.0".equals(item.getT_price()) || "0.00".equals(item.getT_price())) {
                    tvPrice.setText("免费");
                    tvPrice.setTextColor(ContextCompat.getColor(context, R.color.theme));
                } else {
                    tvPrice.setText("¥ " + item.getT_price());
                    tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_fb));
                }
            } else {
                if ("0".equals(item.getV_price()) || "0.0".equals(item.getV_price()) || "0.00".equals(item.getV_price())) {
                    tvPrice.setText("免费");
                    tvPrice.setTextColor(ContextCompat.getColor(context, R.color.theme));
                } else {
                    tvPrice.setText("¥ " + item.getV_price());
                    tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_fb));
                }
            }
        }

        ImageView imageCover = helper.getView(R.id.image_cover);
        TextView tvTime = helper.getView(R.id.tv_time);
        // With an empty image URL the default image loads without the rounding, error or format
        // options.
        if (!TextUtils.isEmpty(item.getImgurl())) {
            RequestOptions requestOptions = new RequestOptions();
            //圆角处理
            requestOptions.optionalTransform(new GlideRoundTransform(12, 0, GlideRoundTransform.CornerType.TOP));
            requestOptions.error(R.mipmap.image_default);
            requestOptions.placeholder(R.mipmap.image_default);
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving the memory
            // each cover takes.
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(context).load(item.getImgurl()).apply(requestOptions).into(imageCover);
        } else {
            Glide.with(context)
                    .load(R.mipmap.image_default)
                    .into(imageCover);
        }

        // The broadcast time must be a whole-number string; Long.parseLong throws
        // NumberFormatException otherwise, for example on an empty string.
        tvTime.setText("直播:" + MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm", Long.valueOf(Long.parseLong(item.getBroadcast_time()))));

    }
}
