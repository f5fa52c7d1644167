/*
 * Binds each course row on the home study-center list. It loads a rounded cover image, then fills
 * the title, the status line, the progress bar and the live icons according to the course's
 * kctype. A type "1" course shows when it was last studied and its percentage of lessons learned.
 * A type "2" live course compares the current time in seconds with its broadcast start and end
 * timestamps to show the upcoming, live or ended state. In every state, an expired course shows
 * the expired text in red in place of the status line.
 */
package com.ixneren.dxkt.modules.studycenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.studycenter.domain.MyCourseBean;
import com.example.doxue.R;
import com.mbachina.version.view.PercentLemon;

import java.util.List;

public class HomeStudyCenterFragmentRecycleviewAdapter extends BaseQuickAdapter<MyCourseBean.DataBean, BaseViewHolder> {
    private Context context;
    public HomeStudyCenterFragmentRecycleviewAdapter(@LayoutRes int layoutResId, @Nullable List<MyCourseBean.DataBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCourseBean.DataBean item) {
        // The click_effect background is set again on every bind, so each row gets it whatever its
        // type.
        helper.getConvertView().setBackgroundResource(R.drawable.click_effect);
        ImageView imageView = helper.getView(R.id.image);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_time);
        PercentLemon plProgress = helper.getView(R.id.percentlemon_progress);
        ImageView ivLive = helper.getView(R.id.iv_live);
        ImageView ivLiveState = helper.getView(R.id.img_live_state);

        RequestOptions requestOptions = new RequestOptions();
        // Rounded corners are applied as an optional transform, and the default image is shown
        // while the cover loads or when loading fails.
        requestOptions.optionalTransform(new GlideRoundTransform(6,0));
        requestOptions.error(R.mipmap.image_default);
        requestOptions.placeholder(R.mipmap.image_default);
        Glide.with(context).load(item.getImgurl()).apply(requestOptions).into(imageView);

        // Any kctype other than "1" or "2" shows the title and clears the remaining views, so a
        // reused holder does not keep the previous row's data.
        if ("1".equals(item.getKctype())) {
            tvTitle.setText(item.getVideo_title());
            ivLiveState.setImageResource(R.mipmap.nocheck_the_number);
            // Expiry is checked in both branches, so an expired course shows the red expired text
            // whether or not it has been studied. Only unexpired courses get the not-studied text
            // or the last-study time.
            if (item.getLearned_count() == 0) {
                if ( item.isExpire()) {
                    tvContent.setText("课程已过期");
                    tvContent.setTextColor(Color.parseColor("#ea6447"));
                } else {
                    tvContent.setText("未学习");
                    tvContent.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                if ( item.isExpire()) {
                    tvContent.setText("课程已过期");
                    tvContent.setTextColor(Color.parseColor("#ea6447"));
                } else{
                    // Needs last_opened_section to be present and its last_study_time to be a
                    // numeric string of seconds. Long.valueOf throws NumberFormatException
                    // otherwise.
                    tvContent.setText("上回学习:" + MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm", Long.valueOf(item.getLast_opened_section().getLast_study_time())));
                    tvContent.setTextColor(Color.parseColor("#999999"));
                }
            }
            // A total of zero skips the division and shows 0%.
            if (item.getTotal_count() == 0) {
                plProgress.setPercent(0);
            } else {
                // Integer division cuts off the fraction, so 7 of 9 lessons gives 700/9 = 77. A
                // result of more than 100, such as 12 of 10 giving 120, animates to 100. A
                // negative result is set to 0 without animation.
                int progress = item.getLearned_count() * 100 / item.getTotal_count();
                if (progress > 100) {
                    plProgress.animatToPercent(100f);
                } else if (progress < 0) {
                    plProgress.setPercent(0);
                } else {
                    plProgress.animatToPercent(progress);
                }
            }

            // Recorded courses hide the live icon and show the progress bar.
            ivLive.setVisibility(View.INVISIBLE);
            plProgress.setVisibility(View.VISIBLE);
        }
        else if ("2".equals(item.getKctype())) {
            //直播
            if ((System.currentTimeMillis() / 1000) < Long.parseLong(item.getBroadcast_time())) {
                tvTitle.setText(item.getVideo_title());
                ivLiveState.setImageResource(R.mipmap.nocheck_the_number);
                if ( item.isExpire()) {
                    tvContent.setText("课程已过期");
                    tvContent.setTextColor(Color.parseColor("#ea6447"));
                } else{
                    tvContent.setText("开播时间:" + MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm",Long.parseLong(item.getBroadcast_time())) );
                    tvContent.setTextColor(Color.parseColor("#999999"));
                }
            } else if ((System.currentTimeMillis() / 1000) >= Long.parseLong(item.getBroadcast_time()) && (System.currentTimeMillis() / 1000) < Long.parseLong(item.getBroadcast_endtime())) {
                //直播中
                SpannableString spannableStringEmpty = new SpannableString("[正在直播]  " + item.getVideo_title());
                ForegroundColorSpan colorSpanEmpty = new ForegroundColorSpan(Color.parseColor("#ea6447"));
                // Offsets 0 to 6 cover exactly the six characters of the bracketed tag, so only
                // the tag is red and bold. The two spaces and the title keep the default style.
                spannableStringEmpty.setSpan(colorSpanEmpty, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                StyleSpan span = new StyleSpan(Typeface.BOLD);
                spannableStringEmpty.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                tvTitle.setText(spannableStringEmpty);

                if ( item.isExpire()) {
                    tvContent.setText("课程已过期");
                    tvContent.setTextColor(Color.parseColor("#ea6447"));
                } else{
                    tvContent.setText("正在直播");
                    tvContent.setTextColor(Color.parseColor("#999999"));
                }
                // While the broadcast is live, the state icon switches to the living image.
                ivLiveState.setVisibility(View.VISIBLE);
                ivLiveState.setImageResource(R.mipmap.living);

            } else {
                //直播结束
                tvTitle.setText(item.getVideo_title());
                if ( item.isExpire()) {
                    tvContent.setText("课程已过期");
                    tvContent.setTextColor(Color.parseColor("#ea6447"));
                } else {
                    tvContent.setText("已结束");
                    tvContent.setTextColor(Color.parseColor("#999999"));
                }
                ivLiveState.setVisibility(View.VISIBLE);

                // Once the broadcast has ended, the playback icon appears only when a playback URL
                // exists. Otherwise the row falls back to the unchecked icon.
                if (TextUtils.isEmpty(item.getLive_playback_url())) {
                    ivLiveState.setImageResource(R.mipmap.nocheck_the_number);
                } else {
                    ivLiveState.setImageResource(R.mipmap.live_video);
                }
            }
            // Live courses show the live icon and hide the progress bar in all three time states.
            ivLive.setVisibility(View.VISIBLE);
            plProgress.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText(item.getVideo_title());
            tvContent.setText("");
            ivLiveState.setImageResource(R.mipmap.nocheck_the_number);
            plProgress.setPercent(0);
            ivLive.setVisibility(View.INVISIBLE);
            plProgress.setVisibility(View.INVISIBLE);
        }
    }
}
