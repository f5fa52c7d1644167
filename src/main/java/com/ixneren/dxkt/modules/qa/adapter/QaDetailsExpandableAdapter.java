/*
 * Binds a two-level expandable list in which level-0 rows show an answer and level-1 rows show a
 * follow-up question with its replies in a nested list. Each bind of an answer row fills in the
 * author, the time, the text, the like and comment counts and the first follow-up, and sets click
 * handlers. The like icon changes the like state and count on the item and the view straight away,
 * then sends the request through setZan. Tapping any row passes an InputCommentBean to the
 * registered DetailsListener, so setOnDetailsListener must be called before a row can be clicked.
 */
package com.ixneren.dxkt.modules.qa.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.RoundBackgroundColorSpan;
import com.ixneren.dxkt.modules.qa.bean.InputCommentBean;
import com.ixneren.dxkt.modules.qa.bean.QaDetailsLevelOne;
import com.ixneren.dxkt.modules.qa.bean.QaDetailsLevelTwo;
import com.ixneren.dxkt.modules.qa.bean.QaListBean;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QaDetailsExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = QaDetailsExpandableAdapter.class.getSimpleName();

    /**
     * The item's getItemType must return 0 only for QaDetailsLevelOne and 1 only for
     * QaDetailsLevelTwo, because convert casts each item according to its view type.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private Context context;
    private DetailsListener detailsListener;

    public QaDetailsExpandableAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        this.context = context;
        // Ties each view type to its layout, so the ids looked up in convert must exist in the
        // layout for that type.
        addItemType(TYPE_LEVEL_0, R.layout.item_qadetails_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_qadetails_expandable_lv1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Runs on every bind, including rebinds of recycled rows, so every view and listener is
        // set again here rather than once per row.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                QaDetailsLevelOne qaDetailsLevelOne = (QaDetailsLevelOne) item;
                TextView tvNickName = helper.getView(R.id.tv_nickname);
                TextView tvCtime = helper.getView(R.id.tv_ctime);
                TextView tvTitle = helper.getView(R.id.tv_title);
                TextView tvAnswer = helper.getView(R.id.tv_answer);
                TextView tvCommentNum = helper.getView(R.id.tv_comment_num);
                TextView tvZanNum = helper.getView(R.id.tv_zan_num);
                CircleImageView ivHeader = helper.getView(R.id.iv_header);
                LinearLayout llComment = helper.getView(R.id.ll_comment);
                ImageView ivZan = helper.getView(R.id.iv_zan);
                tvNickName.setText(qaDetailsLevelOne.getData().getOwd_answer_name());
                // The stored time string is parsed as a long, so an empty or non-numeric value
                // throws NumberFormatException during binding.
                tvCtime.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm", Long.valueOf(Long.parseLong(qaDetailsLevelOne.getData().getOwd_answer_ctime()))));
                tvTitle.setText(qaDetailsLevelOne.getData().getOwd_answer_desc());
                tvZanNum.setText(qaDetailsLevelOne.getData().getOwd_answer_zan_count() + "人点赞");
                tvCommentNum.setText(qaDetailsLevelOne.getData().getOwd_zhuiwen_count() + "条评论");
                // TextUtils.isEmpty is true for both null and "", and either case falls back to
                // the default avatar.
                if (TextUtils.isEmpty(qaDetailsLevelOne.getData().getOwd_answer_image())){
                    ImageLoader.load(context,R.drawable.defaultuser,ivHeader);
                }else {
                    ImageLoader.load(context,qaDetailsLevelOne.getData().getOwd_answer_image(),ivHeader);
                }

                //--最新追问
                if (qaDetailsLevelOne.getData().getOwd_zhuiwens() != null && qaDetailsLevelOne.getData().getOwd_zhuiwens().size() != 0){
                    tvAnswer.setVisibility(View.VISIBLE);
                    List<QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean> bean = qaDetailsLevelOne.getData().getOwd_zhuiwens();
                    // Only element 0 of the follow-up list is shown.
                    String ocontent = bean.get(0).getOwd_z_question_desc();//追问内容
                    // The non-greedy pattern removes each image tag on its own and keeps the text
                    // between tags, so "a<img src="x"/>b" becomes "最新ab".
                    SpannableString spannableString = new SpannableString("最新"+ocontent.replaceAll("<img src(.*?)/>", ""));
                    RoundBackgroundColorSpan unCheckedSpan = new RoundBackgroundColorSpan(context,
                            R.color.theme_30, "最新", 24, R.color.theme, 0, 20);

                    // The span covers characters 0 to 2, which is exactly the two-character "最新"
                    // prefix, so changing the prefix means changing the end index too.
                    spannableString.setSpan(unCheckedSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvAnswer.setText(spannableString);
                }else {
                    // Hiding and clearing the text is needed because rows are recycled, and
                    // otherwise the follow-up from an earlier item would stay visible.
                    tvAnswer.setVisibility(View.GONE);
                    tvAnswer.setText("");
                }
                if (qaDetailsLevelOne.getData().getOwd_answer_zan_state() == 1) {
                    ivZan.setImageResource(R.mipmap.qa_answer_zan_f);
                } else  {
                    ivZan.setImageResource(R.mipmap.qa_answer_zan_n);
                }
                ivZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    //1已点赞
                        if (qaDetailsLevelOne.getData().getOwd_answer_zan_state() == 1) {
                            qaDetailsLevelOne.getData().setOwd_answer_zan_state(0);//0:未点赞；1:已点赞
                            ivZan.setImageResource(R.mipmap.qa_answer_zan_n);
                            qaDetailsLevelOne.getData().setOwd_answer_zan_count(qaDetailsLevelOne.getData().getOwd_answer_zan_count()-1);
                            tvZanNum.setText(qaDetailsLevelOne.getData().getOwd_answer_zan_count()+"人点赞");
                            //向服务器传参数
                            setZan(qaDetailsLevelOne.getData().getOwd_answer_id());
                        }else {//未点赞状态
                            qaDetailsLevelOne.getData().setOwd_answer_zan_state(1);
                            ivZan.setImageResource(R.mipmap.qa_answer_zan_f);
                            qaDetailsLevelOne.getData().setOwd_answer_zan_count(qaDetailsLevelOne.getData().getOwd_answer_zan_count()+1);
                            tvZanNum.setText(qaDetailsLevelOne.getData().getOwd_answer_zan_count()+"人点赞");
                            //向服务器传参数
                            setZan(qaDetailsLevelOne.getData().getOwd_answer_id());

                        }
                    }
                });


                helper.itemView.setOnClickListener(v -> {
                    // The position is read when the click happens, so it stays correct after rows
                    // above have been expanded or collapsed. pos-1 is sent, so a row at position 3
                    // reports 2, and the last argument is 0 here and 1 for level-1 rows.
                    int pos = helper.getAdapterPosition();
                    detailsListener.submitCommentListener(new InputCommentBean(pos-1, qaDetailsLevelOne.getData().getOwd_answer_id(), 0));
                });

                llComment.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();
                    // expand and collapse insert or remove this item's sub items directly below
                    // it, choosing the action from the item's current expanded flag.
                    if (qaDetailsLevelOne.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                QaDetailsLevelTwo qaDetailsLevelTwo = (QaDetailsLevelTwo) item;
                TextView tvNickName1 = helper.getView(R.id.tv_nickname);
                TextView tvCtime1 = helper.getView(R.id.tv_ctime);
                TextView tvTitle1 = helper.getView(R.id.tv_title);
                CircleImageView ivHeader1 = helper.getView(R.id.iv_header);
                tvNickName1.setText(((QaDetailsLevelTwo) item).getNickname());
                tvCtime1.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm", Long.valueOf(Long.parseLong(((QaDetailsLevelTwo) item).getData().getOwd_z_ctime()))));
                tvTitle1.setText(((QaDetailsLevelTwo) item).getData().getOwd_z_question_desc());
                if (TextUtils.isEmpty(((QaDetailsLevelTwo) item).getHeader_url())) {
                    ImageLoader.load(context, R.drawable.defaultuser, ivHeader1);
                } else {
                    ImageLoader.load(context, ((QaDetailsLevelTwo) item).getHeader_url(), ivHeader1);
                }

                RecyclerView recycleview = helper.getView(R.id.recycleview);
                // A new layout manager and adapter are created on every bind, so the nested list
                // always shows the replies of the item that was just bound.
                recycleview.setLayoutManager(new LinearLayoutManager(context));
                // The follow-up's children header and children name are passed in, so every reply
                // row in the nested list shows that one nickname.
                QaDetailsLevelAdapter qaDetailsLevelAdapter = new QaDetailsLevelAdapter(R.layout.item_questails_level, qaDetailsLevelTwo.getData().getOwd_z_answer(), context,qaDetailsLevelTwo.getChildren_header(),qaDetailsLevelTwo.getChildren_name());
                recycleview.setAdapter(qaDetailsLevelAdapter);


                helper.itemView.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();
                    detailsListener.submitCommentListener(new InputCommentBean(pos-1, qaDetailsLevelTwo.getData().getOwd_z_id(), 1));
                });
                break;
        }
    }

    public void setOnDetailsListener(DetailsListener detailsListener){
        this.detailsListener = detailsListener;
    }

    /**
     * subscribeOn sends the call on an IO thread and observeOn brings the result back to the main
     * thread, where the toast shows the response's "info" field. A failed request shows nothing
     * and leaves the like state that was already changed on the item.
     */
    private void setZan(String item_id){

        // The user id comes from the stored user, so a user must be saved before the first like
        // tap.
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
                RetrofitSingleton.getInstance()
                        .getsApiService()
                        .putZan(uidString,2,null,item_id,"android")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonObject -> {
                            ToastUtil.showShort(jsonObject.get("info").getAsString());
                        }, throwable -> {
                        });
    }

    /**
     * This callback is implemented by the screen that hosts the list. It gets the shifted
     * position, the id of the answer or follow-up, and 0 or 1 for the row level.
     */
    public interface DetailsListener{
        void submitCommentListener(InputCommentBean mInputCommentBean);
    }
}
