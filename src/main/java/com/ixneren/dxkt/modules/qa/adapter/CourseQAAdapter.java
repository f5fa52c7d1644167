/*
 * Binds each row of a course question list: asker name, title, answer and like counts, avatar,
 * date, a preview of the first answer behind a rounded "最新" badge, and a like toggle. A tap on the
 * like icon changes the bound item and its views at once, then calls setZan to send the change to
 * the server. The item beans are the shared state: convert reads them on each bind, the click
 * handler writes them, and setZan's error callback writes them back and rebinds the list.
 */
package com.ixneren.dxkt.modules.qa.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.RoundBackgroundColorSpan;
import com.ixneren.dxkt.modules.qa.bean.CourseQAListBean;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseQAAdapter extends BaseQuickAdapter<CourseQAListBean.DataBean, BaseViewHolder> {
    /**
     * Used for Glide image loads and for the colors of the badge span.
     */
    private Context context;

    public CourseQAAdapter(@LayoutRes int layoutResId, @Nullable List<CourseQAListBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQAListBean.DataBean item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        helper.setText(R.id.tv_nickname, item.getUser_name());
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        TextView tv_comment_num = helper.getView(R.id.tv_comment_num);
        TextView tv_zan_num = helper.getView(R.id.tv_zan_num);
        tv_comment_num.setText(item.getQst_comment_count() + "条回答");
        tv_zan_num.setText(item.getQst_help_count() + "人点赞");
        ImageView iv_zan = helper.getView(R.id.iv_zan);
        // An is_help of 1 means the current user has liked the question; any other value shows the
        // empty icon.
        if (item.getIs_help() == 1) {
            iv_zan.setImageResource(R.mipmap.item_course_qa_zan_f);
        } else {
            iv_zan.setImageResource(R.mipmap.item_course_qa_zan_n);
        }
        // A new listener is set on every bind, so a recycled row always toggles the item bound
        // last. The icon and count change before the request is sent; only a failed request
        // reverts them.
        iv_zan.setOnClickListener(v -> {
            if (item.getIs_help() == 1) {
                //取消点赞
                item.setIs_help(0);
                iv_zan.setImageResource(R.mipmap.item_course_qa_zan_n);
                // The count is kept as a string, so it is parsed, changed by one and turned back
                // to text, e.g. "12" becomes "11"; a count that is not a whole number throws
                // NumberFormatException here.
                item.setQst_help_count(Integer.parseInt(item.getQst_help_count()) - 1 + "");
                tv_zan_num.setText(item.getQst_help_count() + "人点赞");
                setZan(item, "2");
            } else {
                item.setIs_help(1);
                iv_zan.setImageResource(R.mipmap.item_course_qa_zan_f);
                item.setQst_help_count(Integer.parseInt(item.getQst_help_count()) + 1 + "");
                tv_zan_num.setText(item.getQst_help_count() + "人点赞");
                setZan(item, "1");
            }
        });
        // A null or empty list hides the preview and clears its text, so a recycled row shows no
        // earlier answer.
        if (item.getQst_comments() == null || item.getQst_comments().size() == 0) {
            tv_answer.setVisibility(View.GONE);
            tv_answer.setText("");
        } else {
            tv_answer.setVisibility(View.VISIBLE);
            String tex = item.getQst_comments().get(0).getUser_name() + ":"
                    + item.getQst_comments().get(0).getQst_description();
            // Only the first comment is previewed. The lazy pattern removes each <img src .../>
            // tag on its own, so "a<img src="x"/>b<img src="y"/>c" becomes "abc" and text between
            // images is kept.
            SpannableString spannableString = new SpannableString("最新" + item.getQst_comments().get(0).getUser_name() + "的回答：" + item.getQst_comments().get(0).getQst_description().replaceAll("<img src(.*?)/>", ""));
            // The span range 0 to 2 covers exactly the two-character "最新" prefix, so the badge
            // never reaches the user name.
            spannableString.setSpan(new RoundBackgroundColorSpan(context, R.color.theme_30, "最新", 24, R.color.theme, 0, 20), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_answer.setText(spannableString);
        }

        // A null or empty title falls back to the description with image tags removed; the
        // description must then be non-null.
        if (TextUtils.isEmpty(item.getQst_title())) {
            tv_title.setText(item.getQst_description().replaceAll("<img src(.*?)/>", ""));
        } else {
            tv_title.setText(item.getQst_title());
        }
        CircleImageView imageView = helper.getView(R.id.img_header);
        // With no avatar URL the default head image resource is loaded, which also replaces any
        // image a recycled view still holds.
        if (!TextUtils.isEmpty(item.getUser_headimg())) {
            Glide.with(context).load(item.getUser_headimg()).into(imageView);
        } else {
            Glide.with(context).load(R.mipmap.head).into(imageView);
        }
        // ctime must be a numeric string; any other value throws NumberFormatException.
        tv_time.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd", Long.valueOf(Long.parseLong(item.getCtime()))));
    }

    /**
     * type "1" sets a like and "2" removes it. The user id is read at call time. The request runs
     * on the io scheduler and its result is not used; a failed request takes the item's like
     * change back.
     */
    private void setZan(CourseQAListBean.DataBean item, String type) {
        //点赞
        String userId = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService().setQAHelp(userId, item.getId(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    // Nothing is done on success; the change made at tap time stays.
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Undoes the tap: after a failed like ("1") is_help returns to 0 and the
                        // count drops by one, e.g. "6" back to "5"; after a failed unlike ("2")
                        // is_help returns to 1 and the count rises by one.
                        item.setIs_help("1".equals(type) ? 0 : 1);
                        item.setQst_help_count(Integer.parseInt(item.getQst_help_count()) + ("1".equals(type) ? -1 : 1) + "");
                        // The item's position is not known here, so every row is rebound to show
                        // the restored state.
                        notifyDataSetChanged();
                    }
                });
    }
}
