/*
 * Full-screen dialog that shows a paper's title, total score and question count before answering
 * begins, and reports through OnSureListener when it closes. The values are passed to the
 * constructor and written to the bound views in onCreate, so they are fixed once the dialog is
 * shown. Because dismiss itself calls the listener, setOnSureListener must be called before the
 * dialog can be closed by any means.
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

public class StartAnswerDialog extends Dialog {

    private OnSureListener onSureListener;


    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_question_number)
    TextView tvQuestionNumber;


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_start)
    TextView tvStart;

    private Context context;
    private String paperTitle;
    private int totalScore;
    private int questionNum;

    public StartAnswerDialog(@NonNull Context context,String paperTitle,int questionNum,int totalScore) {
        super(context, R.style.ActivityMainAdDialog);
        this.context=context;
        this.questionNum=questionNum;
        this.totalScore=totalScore;
        this.paperTitle=paperTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_answer_dialog);
        ButterKnife.bind(this);
        // The window is sized to the full screen width and height from DensityUtil, so the layout
        // covers the whole screen instead of the default dialog size.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context);
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        tvTotalScore.setText("总分:"+totalScore);
        tvQuestionNumber.setText("题量:"+questionNum);
        tvTitle.setText(paperTitle);
    }


    @OnClick({R.id.tv_start})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onSureListener.sure();

    }

    interface OnSureListener {
        void sure();
    }


}
