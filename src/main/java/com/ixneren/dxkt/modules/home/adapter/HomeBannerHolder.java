/*
 * Binds one course from today's live list to a banner page: it loads the cover and section text,
 * then picks one of three states from the on-air flag. Flag 0 starts a countdown that ticks once a
 * second until the broadcast time, then switches the page to the live look. Flag 1 shows the live
 * look at once, and any other value shows the ended look. Each branch first stops the timer this
 * holder owns, because the banner reuses holders and an old timer would keep writing into views
 * that now show another course.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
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

public class HomeBannerHolder extends Holder<TodayLiveBean.DataBean.CourseBean> {
    private TextView tvTitle;
    private TextView tvLiveStatus;
    private TextView tvContent;
    private ImageView ivLive;
    private ImageView ivCover;

    /**
     * Used for image loading, for resources and colours, and to start the live and playback
     * activities from click listeners.
     */
    private Context context;
    /**
     * At most one countdown per holder; it is cancelled and dropped on every rebind, whichever
     * state the new course is in.
     */
    private CountDownTimer countDownTimer;

    public HomeBannerHolder(View headView, Context context) {
        super(headView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        // Views are looked up once per holder and reused by every later updateUI call.
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvLiveStatus = (TextView) itemView.findViewById(R.id.tv_live_status);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        ivLive = (ImageView) itemView.findViewById(R.id.iv_live);
        ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
    }

    @Override
    public void updateUI(final TodayLiveBean.DataBean.CourseBean data) {
        RequestOptions requestOptions = new RequestOptions();  //圆角处理
        requestOptions.optionalTransform(new GlideRoundTransform(12, 0));
        // Error and placeholder both use the default image, so an empty or failing cover URL still
        // fills the view.
        requestOptions.error(R.mipmap.image_default);
        requestOptions.placeholder(R.mipmap.image_default);

        Glide.with(context).load(data.getImgurl()).apply(requestOptions).into(ivCover);
        tvContent.setText(data.getSection_title());

        // Flag 0 means the broadcast has not started yet.
        if (data.getOn_air() == 0) {
            // Stop the previous course's timer before making a new one; otherwise two timers would
            // tick into the same status text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Remaining time is the start in milliseconds minus now, e.g. a start 90 s ahead gives
            // 90000 ms, ticking every 1000 ms; a broadcast time that is not a whole number makes
            // Long.parseLong throw NumberFormatException here.
            countDownTimer = new CountDownTimer(
                    /*一定要转换成毫秒级别的*/
                    (Long.parseLong(data.getBroadcast_time()) * 1000) - System.currentTimeMillis(),
                    1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formatting the remaining milliseconds as a UTC clock time turns them into
                    // hours, minutes and seconds, e.g. 3723000 ms shows as 01:02:03; the GMT zone
                    // keeps a local offset from shifting the hours.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String str = formatter.format(millisUntilFinished);
                    tvLiveStatus.setText("倒计时:" + str);
                }

                @Override
                public void onFinish() {
                    tvLiveStatus.setText("正在直播");
                    SpannableString sp = new SpannableString("正在直播" + data.getVideo_title());
                    // The span covers characters 0 to 4, exactly the four-character live prefix,
                    // so only that label gets the rounded background.
                    sp.setSpan(new RoundBackgroundColorSpan(context, R.color.being_live_color, "正在直播", 18, R.color.white), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(sp);
                    ivLive.setImageResource(R.drawable.mystudy_live_being);
                    ivLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LiveBeingActivity.class);
                            intent.putExtra("number", data.getLive_room_id());
                            intent.putExtra("title", data.getVideo_title());
                            intent.putExtra("time", data.getBroadcast_time());
                            intent.putExtra("id", data.getId());
                            intent.putExtra("url", data.getImgurl());
                            // The room needs a student client token; without one a toast is shown
                            // and no activity starts.
                            if (TextUtils.isEmpty(data.getLive_student_client_token())) {
                                ToastUtil.showShort("直播间参数有错误,无法打开,请联系工作人员");
                            } else {
                                intent.putExtra("client_token", data.getLive_student_client_token());
                                context.startActivity(intent);
                            }

                        }
                    });
                }

            };
            countDownTimer.start();

            // While counting down, the title stays plain and the icon shows the waiting image.
            tvTitle.setText(data.getVideo_title());
            ivLive.setImageResource(R.mipmap.live);
            // Until the countdown ends the icon opens nothing, not the room of the page bound before.
            ivLive.setOnClickListener(null);

        } else if (data.getOn_air() == 1) {

            // A live course needs no countdown, so any running one is stopped.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            SpannableString sp = new SpannableString("正在直播" + data.getVideo_title());
            sp.setSpan(new RoundBackgroundColorSpan(context, R.color.being_live_color, "正在直播", 20, R.color.white), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(sp);
            tvLiveStatus.setText("正在直播");
            ivLive.setImageResource(R.drawable.mystudy_live_being);

            ivLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LiveBeingActivity.class);
                    intent.putExtra("number", data.getLive_room_id());
                    intent.putExtra("title", data.getVideo_title());
                    intent.putExtra("time", data.getBroadcast_time());
                    intent.putExtra("id", data.getId());
                    intent.putExtra("url", data.getImgurl());
                    if (TextUtils.isEmpty(data.getLive_student_client_token())) {
                        ToastUtil.showShort("直播间参数有错误,无法打开,请联系工作人员");
                    } else {
                        intent.putExtra("client_token", data.getLive_student_client_token());
                        context.startActivity(intent);
                    }
                }
            });

        } else {
            // Any flag other than 0 or 1 is treated as ended, and its timer is stopped too.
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
                    // With no playback URL the click does nothing.
                    if (!TextUtils.isEmpty(data.getLive_playback_url())) {
                        Intent intent = new Intent(context, LivePlayBackActivity.class);
                        // Here the "number" extra carries the playback URL, not a room id.
                        intent.putExtra("number", data.getLive_playback_url());
                        intent.putExtra("title", data.getVideo_title());
                        intent.putExtra("time", data.getBroadcast_time());
                        intent.putExtra("id", data.getId());
                        intent.putExtra("url", data.getImgurl());
                        context.startActivity(intent);
                    }

                }
            });
        }
    }
}
