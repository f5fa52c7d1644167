/*
 * Binds the user's orders into RecyclerView rows showing the first video's title and cover plus
 * the order amount. Each row also has a pay button, which is shown unless the status is "1".
 * Tapping it opens PayAgainActivity with the whole order bean under the extra "orderbean".
 */
package com.ixneren.dxkt.modules.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.coursecenter.ui.PayAgainActivity;
import com.ixneren.dxkt.modules.personal.domain.MyOrderBean;
import com.example.doxue.R;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean.DataBean, BaseViewHolder> {
    private Context context;
    public MyOrderAdapter(int layoutResId, @Nullable List<MyOrderBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyOrderBean.DataBean item) {
        // Title and cover both come from element 0 of videodata, so an order needs at least one
        // video, or get(0) throws IndexOutOfBoundsException.
        helper.setText(R.id.tv_title, item.getVideodata().get(0).getVideo_title());
        helper.setText(R.id.tv_price, item.getMoney());
        Button btnTopay = helper.getView(R.id.btn_topay);
        // The listener is set again on every bind and captures the final item, so a recycled
        // button opens the order the row currently shows.
        btnTopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayAgainActivity.class);
                intent.putExtra("orderbean",item);
                context.startActivity(intent);
            }
        });
        // Visibility is set in both branches because a recycled row otherwise keeps the previous
        // order's button state.
        if ("1".equals(item.getStatus())) {
            btnTopay.setVisibility(View.GONE);
        } else {
            btnTopay.setVisibility(View.VISIBLE);
        }
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // A null or empty URL skips Glide and sets the default image directly. Otherwise that same
        // default image serves as placeholder and error image while the rounded transform is
        // applied.
        if (!TextUtils.isEmpty(item.getVideodata().get(0).getPicture_url())) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.optionalTransform(new GlideRoundTransform(6,0));
                    requestOptions.error(R.mipmap.image_default);
                    requestOptions.placeholder(R.mipmap.image_default);
                    Glide.with(context).load(item.getVideodata().get(0).getPicture_url()).apply(requestOptions).into(ivCover);
        } else {
            ivCover.setImageResource(R.mipmap.image_default);
        }
    }
}
