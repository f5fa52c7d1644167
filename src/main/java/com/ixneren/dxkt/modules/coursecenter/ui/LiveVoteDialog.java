/*
 * Full-screen dialog that shows a vote group from the live Player and submits the user's answers
 * back through that Player. onCreate binds the views, starts a short countdown and sets up the
 * list. setData then fills the list from a VotePlayerGroup and keeps the group for submission. The
 * adapter draws the shared list of VoteMultipleItem rows, one per supported question, and
 * setUserSubmit switches every row to the submitted state. setData touches bound views, so it
 * needs onCreate to have run, for example after show().
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.modules.coursecenter.adapter.LiveVoteAdapter;
import com.ixneren.dxkt.modules.coursecenter.adapter.VoteMultipleItem;
import com.example.doxue.R;
import com.gensee.player.Player;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;

import java.util.ArrayList;
import java.util.List;

public class LiveVoteDialog extends Dialog {
    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.rl_count_time)
    RelativeLayout rlCountTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.cardview)
    CardView cardview;
    private Context context;
    private LiveVoteAdapter liveVoteAdapter;
    /**
     * Backing rows handed to the adapter; setData replaces the contents in place, so the adapter
     * keeps the same instance.
     */
    private List<VoteMultipleItem> list = new ArrayList<>();
    private Player mPlayer;
    private VotePlayerGroup playerGroup;
    /**
     * The countdown is started once in initView and again by setData for each group whose results
     * are not published.
     */
    private CountDownTimer start;

    public LiveVoteDialog(@NonNull Context context, Player mPlayer) {
        super(context, R.style.GuideFloatDialog);
        this.context = context;
        this.mPlayer = mPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_vote);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        //减去状态栏
        lp.height = DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context);
        getWindow().setAttributes(lp);
        initView();

    }


    private void initView() {
        // Runs 4 s with 1 s ticks. While ticking, the countdown is shown and cardview is hidden; on
        // finish they swap. The text is whole seconds left, so 3999 ms shows "3".
        start = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                cardview.setVisibility(View.GONE);
                rlCountTime.setVisibility(View.VISIBLE);
                tvCountTime.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                cardview.setVisibility(View.VISIBLE);
                rlCountTime.setVisibility(View.GONE);
            }
        };
        start.start();
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(manager);
        liveVoteAdapter = new LiveVoteAdapter(context, list);
        recycleview.setAdapter(liveVoteAdapter);

    }

    @OnClick({R.id.btn_submit, R.id.tv_close})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Submits whatever group setData last stored, hides the keyboard through the
                // tapped view, and then closes the dialog.
                mPlayer.voteSubmit(playerGroup);
                SystemUtils.hideKeyboard(view);
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    /**
     * Needs the views bound in onCreate. Rows are rebuilt with isUserSubmit false, so a new group
     * always starts out unsubmitted.
     */
    public void setData(VotePlayerGroup playerGroup) {
        this.playerGroup = playerGroup;
        tvTitle.setText(playerGroup.getM_strText());
        list.clear();
        list.addAll(initData(playerGroup, false));
        liveVoteAdapter.notifyDataSetChanged();
        //判断是否显示结果显示
        if (playerGroup.isM_bPublishResult()) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
            start.start();
        }

    }

    /**
     * Marks every current row as submitted and redraws. Rows built by a later setData start
     * unsubmitted again.
     */
    public void setUserSubmit() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setUserSubmit(true);
        }
        liveVoteAdapter.notifyDataSetChanged();
    }

    /**
     * Builds at most one row per question, each holding the question, the group's publish flags
     * and the question's vote total.
     */
    private List<VoteMultipleItem> initData(VotePlayerGroup playerGroup, boolean isUserSubmit) {
        List<VoteMultipleItem> playerGrouplist = new ArrayList<>();
        for (int i = 0; i < playerGroup.getM_questions().size(); i++) {
            //获取该题目的总投票数
            int total = 0;
            for (int j = 0; j < playerGroup.getM_questions().get(i).getM_answers().size(); j++) {
                // The total is the sum of the vote counts of all answers; for example, answers
                // with 3, 5 and 0 votes give 8.
                total += playerGroup.getM_questions().get(i).getM_answers().get(j).getTotal();
            }
            // "single" and "multi" questions both become item type 1, "text" becomes type 2, and a
            // question of any other type adds no row.
            switch (playerGroup.getM_questions().get(i).getM_strType()) {
                case "single":
                    //题目
                    VoteMultipleItem titleItem = new VoteMultipleItem(1, playerGroup.getM_questions().get(i), playerGroup.isM_bPublishResult(), playerGroup.isM_bPublish(), total, isUserSubmit);
                    playerGrouplist.add(titleItem);
                    break;
                case "multi":
                    //题目
                    VoteMultipleItem multititleData = new VoteMultipleItem(1, playerGroup.getM_questions().get(i), playerGroup.isM_bPublishResult(), playerGroup.isM_bPublish(), total, isUserSubmit);
                    playerGrouplist.add(multititleData);
                    break;
                case "text":
                    //文本
                    VoteMultipleItem txtTitle = new VoteMultipleItem(2, playerGroup.getM_questions().get(i), playerGroup.isM_bPublishResult(), playerGroup.isM_bPublish(), total, isUserSubmit);
                    playerGrouplist.add(txtTitle);
                    break;
            }
        }
        return playerGrouplist;
    }
}
