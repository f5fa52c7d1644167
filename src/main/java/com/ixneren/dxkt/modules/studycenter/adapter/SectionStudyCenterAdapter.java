/*
 * Binds a sectioned study-center list. Header rows show their section title, and content rows show
 * the course held in the section entry's t field. Recorded courses ("1") show a learned, finished
 * or last-opened-lesson line and a progress bar. Live courses ("2") list their teachers and
 * compare the current time in seconds with the broadcast start and end. From that comparison the
 * row shows the start date, a live badge whose icon opens the live room, or an ended state whose
 * icon opens the playback. In the live and other-type paths the live icon's click listener is
 * either replaced or cleared.
 */
package com.ixneren.dxkt.modules.studycenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.component.view.RoundBackgroundColorSpan;
import com.ixneren.dxkt.modules.coursecenter.ui.LiveBeingActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.LivePlayBackActivity;
import com.ixneren.dxkt.modules.studycenter.domain.CourseClassifyBean;
import com.ixneren.dxkt.modules.studycenter.domain.SectionStudyCenterBean;
import com.example.doxue.R;
import com.mbachina.version.view.PercentLemon;

import java.util.List;

public class SectionStudyCenterAdapter extends BaseSectionQuickAdapter<SectionStudyCenterBean, BaseViewHolder> {
    private Context context;
    public SectionStudyCenterAdapter(int layoutResId, int sectionHeadResId, List<SectionStudyCenterBean> data,Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionStudyCenterBean item) {
        // Header rows take their text from the section entity's header field and show no course
        // data.
        helper.setText(R.id.tv_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionStudyCenterBean sectionItem) {
        // For content rows, t holds the course to display. Every view below is filled from it.
        CourseClassifyBean.DataBean.ListBean item = sectionItem.t;
        helper.getConvertView().setBackgroundResource(R.drawable.click_effect);
        ImageView imageView = helper.getView(R.id.image);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        PercentLemon plProgress = helper.getView(R.id.percentlemon_progress);
        ImageView ivLive = helper.getView(R.id.iv_live);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        ImageView iv_time = helper.getView(R.id.iv_arrow);
        TextView tvLiveStatus = helper.getView(R.id.tv_live_status);
            RequestOptions requestOptions = new RequestOptions();
        requestOptions.optionalTransform(new GlideRoundTransform(6,0));
        requestOptions.error(R.mipmap.image_default);
        requestOptions.placeholder(R.mipmap.image_default);
        // An empty image URL loads the default image directly, so the view does not keep a cover
        // from an earlier row.
        if (!TextUtils.isEmpty(item.getImgurl())) {
            Glide.with(context).load(item.getImgurl()).apply(requestOptions).into(imageView);
        }else {
            Glide.with(context).load(R.mipmap.image_default).apply(requestOptions).into(imageView);
        }
        if ("1".equals(item.getKctype())) {
            tvTitle.setText(item.getVideo_title());
            tvLiveStatus.setVisibility(View.GONE);
            ivStatus.setImageResource(R.mipmap.course_already_learned_jie);
            iv_time.setVisibility(View.GONE);
            // Zero learned lessons is checked first, so a course with 0 total and 0 learned shows
            // as not studied rather than finished.
            if (item.getLearned_count() == 0) {
                ivStatus.setVisibility(View.GONE);
                tvContent.setText("未学习");
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.theme));
            } else {
                if (item.getTotal_count() == item.getLearned_count()) {
                    ivStatus.setVisibility(View.GONE);
                    tvContent.setText("已学完");
                    tvContent.setTextColor(ContextCompat.getColor(context, R.color.being_live_color));
                }else {
                    ivStatus.setVisibility(View.VISIBLE);
                    // The fields are joined with no separator after the order, so chapter 3,
                    // lesson 2 and the title "X" read "3.2X". This line needs last_opened_section
                    // to be present.
                    tvContent.setText(item.getLast_opened_section().getChapter_order() + "."+item.getLast_opened_section().getOrder()+item.getLast_opened_section().getVideo_title());
                    tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_66));
                }
            }
            if (item.getTotal_count() == 0) {
                plProgress.setPercent(0);
            } else {
                // The same integer percentage is used as in the home list. For example, 3 of 8
                // gives 300/8 = 37. It is capped at 100 and floored at 0.
                int progress = item.getLearned_count() * 100 / item.getTotal_count();
                if (progress > 100) {
                    plProgress.animatToPercent(100f);
                } else if (progress < 0) {
                    plProgress.setPercent(0);
                } else {
                    plProgress.animatToPercent(progress);
                }
            }

            ivLive.setVisibility(View.INVISIBLE);
            plProgress.setVisibility(View.VISIBLE);
        }
        else if ("2".equals(item.getKctype())) {
            ivStatus.setImageResource(R.mipmap.live_teacher);
            ivStatus.setVisibility(View.VISIBLE);
            tvLiveStatus.setVisibility(View.VISIBLE);
            // Each teacher name is followed by a space, so teachers A and B give "A B ". A null
            // teacher list leaves the content line empty.
            StringBuffer teacher = new StringBuffer();
            if (item.getTeachers() != null) {
                for (int i =0; i < item.getTeachers().size(); i++) {
                    if (item.getTeachers() != null)
                    teacher.append(item.getTeachers().get(i).getName()+" ");
                }
            }
            tvContent.setText(teacher);
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_66));
            iv_time.setVisibility(View.VISIBLE);
            //直播
            if ((System.currentTimeMillis() / 1000) < Long.parseLong(item.getBroadcast_time())) {
                ivLive.setImageResource(R.mipmap.live);
                tvLiveStatus.setText("直播:" + MyTimeUtils.TimeStamp2date("MM月dd日 HH:mm",Long.parseLong(item.getBroadcast_time())) );
                tvTitle.setText(item.getVideo_title());
                ivLive.setOnClickListener(null);
            } else if ((System.currentTimeMillis() / 1000) >= Long.parseLong(item.getBroadcast_time()) && (System.currentTimeMillis() / 1000) < Long.parseLong(item.getBroadcast_endtime())) {
                //直播中
                tvLiveStatus.setText("正在直播");
                SpannableString spannableString = new SpannableString("正在直播" + item.getVideo_title());
                // 33 is the flag value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Offsets 0 to 4 cover
                // the four-character live prefix that the rounded badge span draws.
                spannableString.setSpan(new RoundBackgroundColorSpan(context, R.color.being_live_color, "正在直播", 18f, R.color.white), 0, 4, 33);
                tvTitle.setText(spannableString);

                ivLive.setImageResource(R.drawable.mystudy_live_being);
                ivLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The time is checked again at tap time, not at bind time. Entry opens 15
                        // minutes (900 s) before broadcast_time and closes at broadcast_endtime.
                        // With a start of 10000 and an end of 13600, a tap at 9200 opens the room,
                        // while a tap at 13600 does nothing.
                        if ((System.currentTimeMillis() / 1000) >= Long.parseLong(item.getBroadcast_time()) - 15 * 60 && (System.currentTimeMillis() / 1000) < Long.parseLong(item.getBroadcast_endtime())) {
                            Intent i = new Intent(context, LiveBeingActivity.class);
                            i.putExtra("number", item.getLive_room_id());
                            i.putExtra("title", item.getVideo_title());
                            i.putExtra("time",item.getBroadcast_time());
                            i.putExtra("id",item.getId());
                            i.putExtra("url",item.getImgurl());
                            // The token is checked after the other extras have been added. If it
                            // is empty, a toast is shown and no activity starts.
                            if (TextUtils.isEmpty(item.getLive_student_client_token())) {
                                ToastUtil.showShort("直播间参数有错误,无法打开,请联系工作人员");
                                return;
                            }
                            i.putExtra("client_token",item.getLive_student_client_token());
                            context.startActivity(i);
                        }
                    }
                });

            } else {
                //直播结束
                ivLive.setImageResource(R.drawable.mystudy_live_end);
                tvLiveStatus.setText("直播结束");
                tvTitle.setText(item.getVideo_title());
                ivLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback opens only when a playback URL exists. The URL goes under the
                        // "number" key, the same key the live path uses for the room id.
                        if (!TextUtils.isEmpty(item.getLive_playback_url())) {
                            Intent i = new Intent(context, LivePlayBackActivity.class);
                            i.putExtra("number", item.getLive_playback_url());
                            i.putExtra("title", item.getVideo_title());
                            i.putExtra("time",item.getBroadcast_time());
                            i.putExtra("id",item.getId());
                            i.putExtra("url",item.getImgurl());
                            context.startActivity(i);
                        }
                    }
                });
            }
            // Live courses show the live icon and hide the progress bar in every time state.
            ivLive.setVisibility(View.VISIBLE);
            plProgress.setVisibility(View.INVISIBLE);
        }
        else {
            // Other course types show no progress, a blank content line and the live icon. The
            // live icon's click listener is cleared here.
            tvTitle.setText(item.getVideo_title());
            tvLiveStatus.setVisibility(View.GONE);
            ivStatus.setImageResource(R.mipmap.course_already_learned_jie);
            iv_time.setVisibility(View.GONE);
            tvContent.setText("");
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_66));
            ivLive.setOnClickListener(null);
            ivLive.setVisibility(View.VISIBLE);
            plProgress.setVisibility(View.INVISIBLE);
        }
    }
}
