/*
 * Shows one live-course entry in a banner carousel: its cover image, teacher names, title and live
 * status, plus a live icon whose click opens the live room or the playback screen. initView looks
 * up the child views, then updateUI runs for each item bound to this holder and branches on
 * on_air. A value of 0 starts a countdown that switches the entry to the live state when it ends,
 * 1 shows the live state at once, and any other value shows the ended state. Every branch first
 * cancels the single countDownTimer field, so a reused holder never keeps ticking for the item it
 * showed before.
 */
package com.ixneren.dxkt.modules.studycenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.component.view.RoundBackgroundColorSpan;
import com.ixneren.dxkt.modules.coursecenter.ui.LiveBeingActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.LivePlayBackActivity;
import com.ixneren.dxkt.modules.studycenter.domain.TodayLiveBean;
import com.example.doxue.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class StudyCenterBannerHolder extends Holder<TodayLiveBean.DataBean.CourseBean> {

    private Context context;
    private ImageView ivCover;
    private ImageView ivLive;
    private TextView tvLiveStatus;
    private TextView tvTitle;
    private TextView tvTeacher;
    /**
     * At most one timer per holder; updateUI cancels and replaces or clears it on every call.
     */
    private CountDownTimer countDownTimer;

    /**
     * The context is kept for Glide loads, the live-label spans, toasts and starting activities
     * from the click listeners.
     */
    public StudyCenterBannerHolder(View headView, Context context) {
        super(headView);
        this.context = context;
    }

    @Override
    protected void initView(View headView) {
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvLiveStatus = (TextView) headView.findViewById(R.id.tv_live_status);
        tvTeacher = (TextView) headView.findViewById(R.id.tv_teacher);
        ivLive = (ImageView) headView.findViewById(R.id.iv_live);
        ivCover = (ImageView) headView.findViewById(R.id.iv_cover);
    }

    @Override
    public void updateUI(final TodayLiveBean.DataBean.CourseBean data) {
        RequestOptions requestOptions = new RequestOptions();
        // The placeholder and the error image are the same default, so a slow load and a failed
        // load look alike.
        requestOptions.optionalTransform(new GlideRoundTransform(6, 0));
        requestOptions.error(R.mipmap.image_default);
        requestOptions.placeholder(R.mipmap.image_default);
        // A null or empty URL loads the default drawable directly instead of sending an empty
        // request to Glide.
        if (!TextUtils.isEmpty(data.getImgurl())) {
            Glide.with(context).load(data.getImgurl()).apply(requestOptions).into(ivCover);
        } else {
            Glide.with(context).load(R.mipmap.image_default).apply(requestOptions).into(ivCover);
        }
        // Each teacher name is followed by one space, e.g. ["A", "B"] gives "A B ". A null list
        // leaves the text empty, which also clears the names from a previously bound item.
        StringBuffer stringBuffer = new StringBuffer();
        if (data.getTeacher() != null) {
            for (int i = 0; i < data.getTeacher().size(); i++) {
                stringBuffer.append(data.getTeacher().get(i) + " ");
            }
        }
        tvTeacher.setText(stringBuffer.toString());
        // Not yet on air: count down to the broadcast time.
        if (data.getOn_air() == 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // broadcast_time is in epoch seconds, so it is scaled to milliseconds before
            // subtracting now. For example, a start 90 s away gives 90000 ms, ticking once a
            // second. A value that is null or not numeric makes parseLong throw
            // NumberFormatException. A start already in the past gives a non-positive duration,
            // and CountDownTimer then calls onFinish at once.
            countDownTimer = new CountDownTimer(Long.parseLong(data.getBroadcast_time()) * 1000 - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are formatted as a time of day in GMT, so the
                    // clock reads the duration itself: 3725000 ms shows "01:02:05". Hours wrap
                    // after a day, so 25 hours shows "01:00:00".
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String hms = formatter.format(millisUntilFinished);
                    tvLiveStatus.setText("倒计时:" + hms);
                }

                @Override
                public void onFinish() {
                    tvLiveStatus.setText("正在直播");
                    // The live label is four characters long, so the span range 0 to 4 covers
                    // exactly that prefix and leaves the title unstyled.
                    SpannableString spannableString = new SpannableString("正在直播" + data.getVideo_title());
                    spannableString.setSpan(new RoundBackgroundColorSpan(context, R.color.being_live_color, "正在直播", 18, R.color.white), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(spannableString);
                    ivLive.setImageResource(R.drawable.mystudy_live_being);
                    ivLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, LiveBeingActivity.class);
                            i.putExtra("number", data.getLive_room_id());
                            i.putExtra("title", data.getVideo_title());
                            i.putExtra("time", data.getBroadcast_time());
                            i.putExtra("id", data.getId());
                            i.putExtra("url",data.getImgurl());
                            // Without a client token the room is not opened and a toast is shown
                            // instead; the intent built above is simply dropped.
                            if(TextUtils.isEmpty(data.getLive_student_client_token())){
                                ToastUtil.showShort("直播间参数有错误,无法打开,请联系工作人员");
                            }else{
                                i.putExtra("client_token",data.getLive_student_client_token());
                                context.startActivity(i);
                            }
                        }
                    });
                }
            };
            // Removes any listener left by a previously bound item, so the icon does nothing until
            // onFinish installs the live-room listener.
            ivLive.setOnClickListener(null);
            countDownTimer.start();
            tvTitle.setText(data.getVideo_title());
            ivLive.setImageResource(R.mipmap.live);
        } else if (data.getOn_air() == 1) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            SpannableString spannableString = new SpannableString("正在直播" + data.getVideo_title());
            spannableString.setSpan(new RoundBackgroundColorSpan(context, R.color.being_live_color, "正在直播", 20, R.color.white), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableString);
            tvLiveStatus.setText("正在直播");
            ivLive.setImageResource(R.drawable.mystudy_live_being);
            ivLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, LiveBeingActivity.class);
                    i.putExtra("number", data.getLive_room_id());
                    i.putExtra("title", data.getVideo_title());
                    i.putExtra("time", data.getBroadcast_time());
                    i.putExtra("id", data.getId());
                    i.putExtra("url",data.getImgurl());
                    if(TextUtils.isEmpty(data.getLive_student_client_token())){
                        ToastUtil.showShort("直播间参数有错误,无法打开,请联系工作人员");
                    }else{
                        i.putExtra("client_token",data.getLive_student_client_token());
                        context.startActivity(i);
                    }

                }
            });
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            tvTitle.setText(data.getVideo_title());
            tvLiveStatus.setText("直播结束");
            ivLive.setImageResource(R.drawable.mystudy_live_end);
            ivLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a playback URL the click does nothing. The URL is passed under the
                    // same "number" key that the live branches use for the room id.
                    if(!TextUtils.isEmpty(data.getLive_playback_url())){
                        Intent i = new Intent(context, LivePlayBackActivity.class);
                        i.putExtra("number", data.getLive_playback_url());
                        i.putExtra("title", data.getVideo_title());
                        i.putExtra("time", data.getBroadcast_time());
                        i.putExtra("id", data.getId());
                        i.putExtra("url",data.getImgurl());
                        context.startActivity(i);

                    }
                }
            });

        }

    }
}
