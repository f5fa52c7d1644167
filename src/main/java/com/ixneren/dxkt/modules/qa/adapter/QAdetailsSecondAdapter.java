/*
 * Binds a plain answer row with author name, title, avatar and date, with no like toggle or reply
 * preview. When the title is null or empty it falls back to the description with <img src .../>
 * tags removed, and the date uses a year-month-day pattern with Chinese characters.
 */
package com.ixneren.dxkt.modules.qa.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.modules.qa.bean.CourseQAListBean;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QAdetailsSecondAdapter extends BaseQuickAdapter<CourseQAListBean.DataBean.QstCommentsBeanX, BaseViewHolder> {
    /**
     * Used for Glide image loads.
     */
    private Context context;

    public QAdetailsSecondAdapter(int layoutResId, @Nullable List<CourseQAListBean.DataBean.QstCommentsBeanX> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQAListBean.DataBean.QstCommentsBeanX item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        helper.setText(R.id.tv_nickname, item.getUser_name());
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        // The description must be non-null whenever the title is null or empty.
        if (TextUtils.isEmpty(item.getQst_title())) {
            tv_title.setText(item.getQst_description().replaceAll("<img src(.*?)/>", ""));
        } else {
            tv_title.setText(item.getQst_title());
        }
        CircleImageView imageView = helper.getView(R.id.img_header);
        // With no avatar URL the default head image resource is loaded instead.
        if (!TextUtils.isEmpty(item.getUser_headimg())) {
            Glide.with(context).load(item.getUser_headimg()).into(imageView);
        } else {
            Glide.with(context).load(R.mipmap.head).into(imageView);
        }
        // ctime must be a numeric string; anything else throws NumberFormatException.
        tv_time.setText(MyTimeUtils.TimeStamp2date("yyyy年MM月dd日", Long.valueOf(Long.parseLong(item.getCtime()))));
    }
}
