/*
 * Shows the user's own questions in two layouts chosen by item type: type 0 for course questions
 * with a section name and answer count, type 1 for teacher questions with a content preview,
 * status label, answer timing and an urge button. Every row reads a question bean taken from the
 * item's data, and date and title are set for both types before the switch. Taps are not handled
 * here but forwarded to the OnListener given through setListener, which must be set before the
 * user taps a section name or urge button.
 */
package com.ixneren.dxkt.modules.qa.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.StringUtils;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.qa.bean.QaListBean;
import com.example.doxue.R;

import java.util.ArrayList;
import java.util.List;

public class MyQAAdapter extends BaseMultiItemQuickAdapter<MyQAMultipleItem, BaseViewHolder> {

    private Context context;
    /**
     * Receives section-name and urge taps; stays null until setListener is called.
     */
    private MyQAAdapter.OnListener onListener;

    public MyQAAdapter(List<MyQAMultipleItem> data, Context context) {
        super(data);
        // Maps item types 0 and 1 to their layouts; the switch in convert uses the same two
        // values.
        addItemType(0, R.layout.item_my_qa_course);
        addItemType(1, R.layout.item_my_qa_teacher);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyQAMultipleItem item) {
        // Each item's data must be a QuestionListBean, or this cast throws ClassCastException.
        QaListBean.DataBean.QuestionListBean questionListBean = (QaListBean.DataBean.QuestionListBean) item.getData();
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd", Long.valueOf(Long.parseLong(questionListBean.getCtime()))));
        tv_title.setText(questionListBean.getTitle());
        switch (helper.getItemViewType()) {
            case 0:
                TextView tv_answer_count = helper.getView(R.id.tv_answer_count);
                TextView tv_section_name = helper.getView(R.id.tv_section_name);
                tv_section_name.setText(questionListBean.getTag_type_name());
                tv_answer_count.setText("已收到" + questionListBean.getAnswer_count() + "条回答");
                tv_section_name.setOnClickListener(v -> {
                    onListener.goSectionCourse(questionListBean.getVideo_id(),questionListBean.getSection_id());
                });
                break;
            case 1:
                TextView tv_answer_time = helper.getView(R.id.tv_answer_time);
                TextView tv_urge_answer = helper.getView(R.id.tv_urge_answer);
                TextView tv_tag_name = helper.getView(R.id.tv_tag_name);
                TextView tv_status = helper.getView(R.id.tv_status);
                TextView tv_content = helper.getView(R.id.tv_content);
                ImageView iv_content = helper.getView(R.id.iv_content);
                // When the content holds an image, the first image source is shown in iv_content
                // and every tag is stripped from the text, so "hi<img src="a.png"/><br>there"
                // shows "hithere".
                if (questionListBean.getContent().contains("<img")) {
                    iv_content.setVisibility(View.VISIBLE);
                    ArrayList<String> imageList = StringUtils.getImgSrc(questionListBean.getContent());
                    if (imageList!=null&&imageList.size()!=0&&!TextUtils.isEmpty(imageList.get(0))){
                        ImageLoader.load(context,imageList.get(0),iv_content);
                    }
                    tv_content.setText(questionListBean.getContent().replaceAll("<(.*?)>",""));
                }else {
                    iv_content.setVisibility(View.GONE);
                    tv_content.setText(questionListBean.getContent());
                }
                tv_tag_name.setText(questionListBean.getTag_type_name());
                // Only "1", "2" and "3" are handled; any other status leaves the label, answer
                // time and urge button as the recycled view last had them.
                switch (questionListBean.getStatus()) {
                    case "1":
                        //未回复
                        tv_status.setText("待解答");
                        tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                        // ctime is treated as seconds here, since it is subtracted from the
                        // current time in seconds.
                        tv_answer_time.setText("已过" + MyTimeUtils.secondTodata(System.currentTimeMillis() / 1000 - Long.parseLong(questionListBean.getCtime())) + "还未收到回答/");
                        // The urge button shows only after at least 60 whole minutes and only if
                        // is_asked is 0: 3599 seconds gives 59 minutes and hides it, 3600 gives 60
                        // and shows it.
                        if ((System.currentTimeMillis() / 1000 - Long.parseLong(questionListBean.getCtime())) / 60 >= 60) {
                            if (questionListBean.getIs_asked() == 0) {
                                tv_urge_answer.setVisibility(View.VISIBLE);
                            } else {
                                tv_urge_answer.setVisibility(View.GONE);
                            }
                        }else {
                            tv_urge_answer.setVisibility(View.GONE);
                        }
                        break;
                    case "2":
                        tv_status.setText("已关闭");
                        tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_99));
                        if (questionListBean.getAnswer_info()==null){
                            // Without answer info the span is measured from the question up to
                            // now.
                            tv_answer_time.setText("提问" + MyTimeUtils.secondTodata(System.currentTimeMillis() / 1000 - Long.parseLong(questionListBean.getCtime())) + "后收到回答/");
                        }else {
                            // With answer info present, the time runs from the question to its answer.
                            tv_answer_time.setText("提问" + MyTimeUtils.secondTodata(Long.parseLong(questionListBean.getAnswer_info().getAnswer_ctime()) - Long.parseLong(questionListBean.getCtime())) + "后收到回答/");
                        }

                        tv_urge_answer.setVisibility(View.GONE);
                        break;
                    case "3":
                        tv_status.setText("在沟通");
                        tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                        tv_answer_time.setText("提问" + MyTimeUtils.secondTodata(System.currentTimeMillis() / 1000 - Long.parseLong(questionListBean.getCtime())) + "后收到回答/");
                        tv_urge_answer.setVisibility(View.GONE);
                        break;
                }
                // Tapping hides the button at once; is_asked is not changed here, so a later
                // rebind applies the rule above again.
                tv_urge_answer.setOnClickListener(v -> {
                    tv_urge_answer.setVisibility(View.GONE);
                    onListener.goUrge(((QaListBean.DataBean.QuestionListBean) item.getData()).getId());
                });
                break;
        }

    }

    /**
     * Replaces any earlier listener; the adapter holds only one.
     */
    public void setListener(OnListener listener) {
        this.onListener = listener;
    }

    public interface OnListener {
        void goUrge(String question_id);
        void goSectionCourse(String videoId, String sectionId);

    }
}
