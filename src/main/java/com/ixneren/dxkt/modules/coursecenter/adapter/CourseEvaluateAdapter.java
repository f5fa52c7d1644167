/*
 * Binds course review beans to rows of a list, showing the nickname, the comment text, a star
 * rating, an avatar loaded with Glide and a formatted creation time.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCommentsBean;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CourseEvaluateAdapter extends BaseQuickAdapter<CourseCommentsBean.DataBean, BaseViewHolder> {

    private Context context;

    public CourseEvaluateAdapter(@LayoutRes int layoutResId, @Nullable List<CourseCommentsBean.DataBean> data, Context cotnext) {
        super(layoutResId, data);
        this.context = cotnext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCommentsBean.DataBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        helper.setText(R.id.tv_nickname, item.getUname());
        // TextUtils.isEmpty covers both null and "", so either case shows a fixed placeholder
        // sentence instead of a blank line.
        if (TextUtils.isEmpty(item.getContent())) {
            helper.setText(R.id.tv_content, "该用户没有填写评论内容");
        } else {
            helper.setText(R.id.tv_content, item.getContent());
        }
        RatingBar ratingBar = helper.getView(R.id.ratingbar);
        // The score string is parsed as a float, so "4.5" gives four and a half stars; a
        // non-numeric score throws NumberFormatException and the row is not bound.
        ratingBar.setRating(Float.parseFloat(item.getScore()));
        CircleImageView imgHeader = helper.getView(R.id.img_header);
        Glide.with(context).load(item.getHeadimg()).into(imgHeader);
        // ctime is parsed as a long and passed with the year-month-day hour:minute pattern to
        // MyTimeUtils.TimeStamp2date; a non-numeric value throws here.
        tvTime.setText(MyTimeUtils.TimeStamp2date("yyyy年MM月dd日 HH:mm", Long.parseLong(item.getCtime())));
    }
}
