/*
 * Fills a course list row from one course item: cover image, bought badge, title, price or free
 * label, a crossed-out second price, buyer count and, for course type "2", a live-state icon or
 * start time. Fields arrive as strings and several are parsed as numbers, so is_buy,
 * broadcast_time and, once the start has passed, broadcast_endtime must hold integer text or the
 * parse throws. Each view's visibility is set in every branch because rows are recycled.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;
import com.example.doxue.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseCenterAdapter extends BaseQuickAdapter<CourseCenterBean.DataBean.ItemsBean , BaseViewHolder> {

    private Context context;
    public CourseCenterAdapter(@LayoutRes int layoutResId, @Nullable List<CourseCenterBean.DataBean.ItemsBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCenterBean.DataBean.ItemsBean item) {

        ImageView imageCover = helper.getView(R.id.imageview_cover);
        ImageView imgIsBuy = helper.getView(R.id.img_isbuy);
        ImageView imgLiveState = helper.getView(R.id.img_live_state);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTPrice = helper.getView(R.id.tv_tprice);
        TextView tvRenminbi = helper.getView(R.id.tv_renmingbi);
        TextView tvVPrice = helper.getView(R.id.tv_vprice);
        // Strike-through makes this second price show crossed out whenever it is visible.
        tvVPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tvBuyNum = helper.getView(R.id.tv_buy_num);
        TextView tvLiveTime = helper.getView(R.id.tv_live_time);

        // The bought badge shows only when is_buy is 1 and the course type is not "3"; any other
        // is_buy value hides it.
        if (Integer.parseInt(item.getIs_buy()) == 1){
            if(!"3".equals(item.getKctype())){
                imgIsBuy.setVisibility(View.VISIBLE);
            }else{
                imgIsBuy.setVisibility(View.INVISIBLE);
            }
        }else{
            imgIsBuy.setVisibility(View.INVISIBLE);
        }

        // With no cover URL, any pending Glide load on this recycled view is cleared first so an
        // older request cannot later overwrite the default image.
        if(!TextUtils.isEmpty(item.getSmall_img())) {


            RequestOptions options = new RequestOptions();
            // Rounded corners come from GlideRoundTransform; RGB_565 decoding uses half the bitmap
            // memory of ARGB_8888 but drops alpha.
            options.optionalTransform(new GlideRoundTransform(6, 0));
            options.error(R.mipmap.image_default);
            options.placeholder(R.mipmap.image_default);
            options.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(context).load(item.getSmall_img()).apply(options).into(imageCover);
        } else {
            Glide.with(context).clear(imageCover);
            imageCover.setImageResource(R.mipmap.image_default);
        }
        tvTitle.setText(item.getTitle());
        // Only the exact string "0" counts as free, and free also hides the currency sign.
        if ("0".equals(item.getT_price())){
            tvTPrice.setText("免费");
            tvTPrice.setTextColor(ContextCompat.getColor(context , R.color.theme));
            tvRenminbi.setVisibility(View.GONE);
        }else {
            tvTPrice.setText(item.getT_price());
            tvTPrice.setTextColor(Color.parseColor("#e96535"));
            tvRenminbi.setVisibility(View.VISIBLE);
        }
        tvBuyNum.setText(item.getSold_count_with_virtual()+"人购买");
        // The crossed-out price shows only when v_price is non-empty and is_tlimit is "1".
        if (!TextUtils.isEmpty(item.getV_price()) && "1".equals(item.getIs_tlimit())){
            tvVPrice.setVisibility(View.VISIBLE);
            tvVPrice.setText("¥ " +item.getV_price());
        }else {
            tvVPrice.setVisibility(View.GONE);
        }
        if ("2".equals(item.getKctype())){
            // Times are compared in epoch seconds (milliseconds divided by 1000). With
            // broadcast_time 1000 and broadcast_endtime 4600: now 500 shows the start time, now
            // 2000 shows the in-progress icon, and now 5000 falls to the last branch.
            if (System.currentTimeMillis() / 1000 < Long.parseLong(item.getBroadcast_time())){
                imgLiveState.setVisibility(View.INVISIBLE);
                tvLiveTime.setVisibility(View.VISIBLE);
                imgLiveState.setImageResource(R.mipmap.nocheck_the_number);
                DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                // A start on today's calendar date shows only HH:mm on one background; any other
                // date shows month and day on a different background.
                if (str.equals(MyTimeUtils.TimeStamp2date("yyyy年MM月dd日" , Long.parseLong(item.getBroadcast_time())))){
                    tvLiveTime.setText(MyTimeUtils.TimeStamp2date("HH:mm" , Long.valueOf(Long.parseLong(item.getBroadcast_time()))));
                    tvLiveTime.setBackgroundResource(R.mipmap.bj_now_to_live);
                }else{
                    tvLiveTime.setText(MyTimeUtils.TimeStamp2date("MM月dd日" , Long.valueOf(Long.parseLong(item.getBroadcast_time()))));
                    tvLiveTime.setBackgroundResource(R.mipmap.bj_to_live);
                }
            }else if (System.currentTimeMillis() / 1000 >= Long.parseLong(item.getBroadcast_time())
                    && System.currentTimeMillis() / 1000 < Long.parseLong(item.getBroadcast_endtime())){
                imgLiveState.setVisibility(View.VISIBLE);
                tvLiveTime.setVisibility(View.INVISIBLE);
                imgLiveState.setImageResource(R.mipmap.img_live_in_the);
            }else {
                imgLiveState.setVisibility(View.VISIBLE);
                tvLiveTime.setVisibility(View.INVISIBLE);
                // After the end, the icon depends on whether a playback URL is present.
                if (TextUtils.isEmpty(item.getLive_playback_url())){
                    imgLiveState.setImageResource(R.mipmap.nocheck_the_number);
                }else {
                    imgLiveState.setImageResource(R.mipmap.img_live_video);
                }
            }
        }else {
            // Non-live course types hide both live-state views.
            imgLiveState.setVisibility(View.INVISIBLE);
            tvLiveTime.setVisibility(View.INVISIBLE);
        }
    }
}
