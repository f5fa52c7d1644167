/*
 * Binds the answers to one question, each with author, title, comment and like counts, avatar,
 * date, a preview of one nested reply behind a "最新" badge, and a like toggle. A tap changes the
 * answer bean and its views at once, setZan sends the change, and a failed request writes the bean
 * back and rebinds every row. Each answer holds a single nested reply object rather than a list,
 * and dates show in a year-month-day form with Chinese characters.
 */
package com.ixneren.dxkt.modules.qa.adapter;

import android.content.Context;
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

public class QAdetailsAdapter extends BaseQuickAdapter<CourseQAListBean.DataBean.QstCommentsBeanX, BaseViewHolder> {
    /**
     * Used for Glide image loads and for the colors of the badge span.
     */
    private Context context;

    public QAdetailsAdapter(int layoutResId, @Nullable List<CourseQAListBean.DataBean.QstCommentsBeanX> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQAListBean.DataBean.QstCommentsBeanX item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        helper.setText(R.id.tv_nickname, item.getUser_name());
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        ImageView iv_zan = helper.getView(R.id.iv_zan);//点赞
        ImageView iv_comment = helper.getView(R.id.iv_comment);//评论
        TextView tv_zan_num = helper.getView(R.id.tv_zan_num);
        TextView tv_comment_num = helper.getView(R.id.tv_comment_num);
        tv_comment_num.setText(item.getQst_comment_count() + "条评论");
        tv_zan_num.setText(item.getQst_help_count() + "人点赞");
        // An is_help of 1 means the current user has liked this answer; other values show the
        // empty icon.
        if (item.getIs_help() == 1) {
            iv_zan.setImageResource(R.mipmap.qa_answer_zan_f);
        } else {
            iv_zan.setImageResource(R.mipmap.qa_answer_zan_n);
        }
        // A new listener is set on every bind, so a recycled row toggles the answer bound last.
        // The icon and count change before the request is sent; only a failed request reverts
        // them.
        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIs_help() == 1) {
                    //取消点赞
                    item.setIs_help(0);
                    iv_zan.setImageResource(R.mipmap.qa_answer_zan_n);
                    // The like count is a numeric string: "3" becomes "2" here, and a non-numeric
                    // count throws NumberFormatException.
                    item.setQst_help_count(Integer.parseInt(item.getQst_help_count()) - 1 + "");
                    tv_zan_num.setText(item.getQst_help_count() + "人点赞");
                    setZan(item, "2");
                } else {
                    item.setIs_help(1);
                    iv_zan.setImageResource(R.mipmap.qa_answer_zan_f);
                    item.setQst_help_count(Integer.parseInt(item.getQst_help_count()) + 1 + "");
                    tv_zan_num.setText(item.getQst_help_count() + "人点赞");
                    setZan(item, "1");
                }
            }
        });
        // Only null hides the preview; hiding also clears the text, so a recycled row shows no
        // earlier reply.
        if (item.getQst_comments() == null) {
            tv_answer.setVisibility(View.GONE);
            tv_answer.setText("");
        } else {
            tv_answer.setVisibility(View.VISIBLE);
            String tex = item.getQst_comments().getUser_name() + ":"
                    + item.getQst_comments().getQst_description();
            // The lazy match removes each <img src .../> tag on its own, keeping any text that
            // sits between two images.
            SpannableString spannableString = new SpannableString("最新" + item.getQst_comments().getUser_name() + "的回答：" + item.getQst_comments().getQst_description().replaceAll("<img src(.*?)/>", ""));
            // The span covers characters 0 to 2, which is the two-character "最新" prefix only.
            spannableString.setSpan(new RoundBackgroundColorSpan(context, R.color.theme_30, "最新", 24, R.color.theme, 0, 20), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_answer.setText(spannableString);
        }

        // A null or empty title falls back to the description without image tags.
        if (TextUtils.isEmpty(item.getQst_title())) {
            tv_title.setText(item.getQst_description().replaceAll("<img src(.*?)/>", ""));
        } else {
            tv_title.setText(item.getQst_title());
        }
        CircleImageView imageView = helper.getView(R.id.img_header);
        // With no avatar URL the default head image resource is loaded, replacing whatever a
        // recycled view held.
        if (!TextUtils.isEmpty(item.getUser_headimg())) {
            Glide.with(context).load(item.getUser_headimg()).into(imageView);
        } else {
            Glide.with(context).load(R.mipmap.head).into(imageView);
        }
        // ctime must be a numeric string; any other value throws NumberFormatException.
        tv_time.setText(MyTimeUtils.TimeStamp2date("yyyy年MM月dd日", Long.valueOf(Long.parseLong(item.getCtime()))));
    }

    /**
     * type "1" adds a like to the given answer and "2" removes it. The user id is read at call
     * time. The request runs on the io scheduler and its result is not used; a failed request
     * takes the answer's like change back.
     */
    private void setZan(CourseQAListBean.DataBean.QstCommentsBeanX item, String type) {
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
                        // Reverses the tap: a failed like ("1") sets is_help back to 0 and lowers
                        // the count by one, e.g. "4" back to "3"; a failed unlike ("2") sets it
                        // back to 1 and raises the count.
                        item.setIs_help("1".equals(type) ? 0 : 1);
                        item.setQst_help_count(Integer.parseInt(item.getQst_help_count()) + ("1".equals(type) ? -1 : 1) + "");
                        // The answer's position is not tracked here, so all rows are rebound.
                        notifyDataSetChanged();
                    }
                });
    }
}
