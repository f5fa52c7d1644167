/*
 * Full-screen confirmation shown before answers are submitted. It displays the question count and
 * how many have been answered, and picks its prompt by whether the two are equal. Confirming calls
 * OnSureListener and then closes the dialog, while cancelling only closes it. setOnSureListener
 * must be set before the confirm button is pressed.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.DensityUtil;
import com.example.doxue.R;

public class SubmitAnswerDialog extends Dialog {

    private OnSureListener onSureListener;


    @BindView(R.id.tv_already_answer)
    TextView tvAlreadyAnswer;
    @BindView(R.id.tv_question_number)
    TextView tvQuestionNumber;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Context context;
    private int questionCount;
    private  int alreadAnsweredCount;

    public SubmitAnswerDialog(@NonNull Context context,int totalQuestionCount,int alreadAnsweredCount) {
        super(context, R.style.ActivityMainAdDialog);
        this.context=context;
        this.questionCount=totalQuestionCount;
        this.alreadAnsweredCount=alreadAnsweredCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_answer_dialog);
        ButterKnife.bind(this);
        // The window takes the screen width and height, so the dialog layout fills the whole
        // screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context);
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        // The counts are compared exactly. With 10 questions and 10 answered, the prompt says all
        // are answered; with 10 and 7, it says some are still unanswered.
        if (questionCount==alreadAnsweredCount){
            tvTitle.setText("你已作答全部题目,确认提交");
        }else{
            tvTitle.setText("你还有题目未作答,确认提交");
        }
        tvQuestionNumber.setText("题量:"+questionCount);
        tvAlreadyAnswer.setText("已答:"+alreadAnsweredCount);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // The listener runs first, while the dialog is still showing, and only then is the
                // dialog closed.
                onSureListener.sure();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    interface OnSureListener {
        void sure();
    }


}
