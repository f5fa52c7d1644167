/*
 * Shows course notes in a list with two row layouts chosen by each item's type. Type 1 rows also
 * load a rounded screenshot that opens in a PhotoViewDialog when tapped. Every row then gets the
 * section title, the author's avatar and nickname, the note's video position formatted by gettime,
 * the creation date and the note text. gettime turns a count of seconds into a zero-padded mm:ss
 * or hh:mm:ss string.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.component.view.PhotoViewDialog;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 笔记
 */

public class CourseNoteAdapter extends BaseMultiItemQuickAdapter<CourseNoteMultiItem, BaseViewHolder> {

    private Context context;
    private List<CourseNoteMultiItem> data;

    public CourseNoteAdapter(List<CourseNoteMultiItem> data, Context context) {
        super(data);
        // 2: 无图布局, 1: 有图布局
        addItemType(2, R.layout.item_course_note_noimage);
        addItemType(1, R.layout.item_course_note_haveimage);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CourseNoteMultiItem item) {
        //设置数据

        switch (helper.getItemViewType()) {
            // Only the image layout has R.id.image, so the screenshot work is limited to type 1
            // rows; type 2 rows go straight to the shared fields.
            case 1:
                ImageView imageView = helper.getView(R.id.image);
                RequestOptions requestOptions = new RequestOptions();
                // Rounded via GlideRoundTransform(10, 0), with the default image shown while
                // loading and on failure; RGB_565 uses two bytes per pixel instead of ARGB_8888's
                // four and drops alpha to save memory.
                requestOptions.optionalTransform(new GlideRoundTransform(10, 0));
                requestOptions.error(R.mipmap.image_default);
                requestOptions.placeholder(R.mipmap.image_default);
                requestOptions.format(DecodeFormat.PREFER_RGB_565);
                Glide.with(mContext).load(item.getContent().getScreenshot()).apply(requestOptions).into(imageView);
                // The listener captures this bind's item, so a recycled view gets a new listener
                // pointing at its current screenshot each time it is bound.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewDialog photoViewDialog = new PhotoViewDialog(context, item.getContent().getScreenshot());
                        photoViewDialog.show();
                    }
                });
                break;
        }

        CircleImageView noteHeadImageView = helper.getView(R.id.civ_head);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);

        TextView title =  helper.getView(R.id.tv_title);
        // Joins chapter order, section order and video title, so "2", "5" and "Intro" give "2.5
        // Intro".
        title.setText(item.getContent().getZhang_order() + "." + item.getContent().getJie_order() + " " + item.getContent().getVideo_title());

        // With no user, the avatar falls back to the default and the nickname is cleared.
        if (item.getContent().getUser() != null) {
            if (!TextUtils.isEmpty(item.getContent().getUser().getHeadimg())) {
                ImageLoader.load(context, item.getContent().getUser().getHeadimg(), noteHeadImageView);
            } else {
                noteHeadImageView.setImageResource(R.drawable.defaultuser);
            }
            tvNickname.setText(item.getContent().getUser().getUname());
        } else {
            noteHeadImageView.setImageResource(R.drawable.defaultuser);
            tvNickname.setText("");
        }

        TextView tvBottomTime =  helper.getView(R.id.tv_bottom_time);
        // video_time_sec must be an integer string, so "75" is shown as "01:15"; a non-numeric
        // value throws NumberFormatException.
        tvBottomTime.setText(gettime(Integer.parseInt(item.getContent().getVideo_time_sec())));


        String ctime = item.getContent().getCtime();
        String note_description = item.getContent().getNote_description();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // ctime is taken as seconds since the epoch and multiplied by 1000 for Date's
        // milliseconds; SimpleDateFormat formats it in the device's default time zone.
        String date = sdf.format(new Date(Long.parseLong(ctime) * 1000));
        tvTime.setText(date);

        tvContent.setText(note_description);

    }


    /**
     * Below one minute the result is "00:" plus the seconds padded to two digits, so 9 gives
     * "00:09" and 45 gives "00:45"; hours are padded only when below 10, so 100 hours gives
     * "100:00:00".
     */
    private String gettime(int duration) {
        String time;
        if (duration < 10) {
            time = "00:0" + duration;
        } else if (duration < 60) {
            time = "00:" + duration;
        } else if (duration < 60 * 60) {
            // For 754 seconds, m = 12 and s = 34, giving "12:34"; for 65 seconds, m = 1 and s = 5,
            // giving "01:05".
            int m = duration / 60;
            int s = duration - 60 * m;
            if (m < 10) {
                if (s < 10) {
                    time = "0" + m + ":" + "0" + s;
                } else {
                    time = "0" + m + ":" + s;
                }
            } else if (s < 10) {
                time = m + ":" + 0 + s;
            } else {
                time = m + ":" + s;
            }
        } else {
            // For 3725 seconds, h = 1, m = (3725 - 3600) / 60 = 2 and s = 3725 - 3600 - 120 = 5,
            // giving "01:02:05".
            int h = duration / (60 * 60);
            int m = (duration - h * 60 * 60) / 60;
            int s = duration - h * 60 * 60 - m * 60;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        time = "0" + h + ":" + "0" + m + ":" + "0" + s;
                    } else {
                        time = "0" + h + ":" + "0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        time = "0" + h + ":" + m + ":" + "0" + s;
                    } else {
                        time = "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        time = h + ":" + "0" + m + ":" + "0" + s;
                    } else {
                        time = h + ":" + "0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        time = h + ":" + m + ":" + "0" + s;
                    } else {
                        time = h + ":" + m + ":" + s;
                    }
                }
            }

        }

        return time;
    }


}
