/*
 * Shows a dialog with fixed reasons for leaving a live class and lets the user pick one. On
 * confirm it closes the live activity and reports the chosen reason together with device details.
 * onCreate builds the four reasons, binds them to a list with single-choice click handling, and
 * composes the JSON device description that submit later sends. The selection is tracked both by
 * selectposition and by each item's select flag, and the click handler keeps the two in step.
 * Confirming without a pick only dismisses the dialog and finishes the activity; cancel only
 * dismisses.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.ExitLiveAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.ExitLiveBean;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        @packAage com.ixneren.dxkt.modules.coursecenter.ui
        @describe 退出直播弹窗
++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
public class ExitLiveDialog extends Dialog {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    private ArrayList<ExitLiveBean> list;
    private Context context;
    private String id, sectionId;

    /**
     * The context must be a LiveBeingActivity, since confirming casts it to finish that screen; id
     * and sectionId pass straight into the feedback request.
     */
    public ExitLiveDialog(@NonNull Context context, String id, String sectionId) {
        super(context, R.style.ExitLive);
        this.context = context;
        this.id = id;
        this.sectionId = sectionId;
    }

    /**
     * -1 means no reason has been chosen; onclick submits only when it is 0 or more.
     */
    private int selectposition = -1;
    private String osNumber, imsi, mtype, versionName, json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_live);
        // Binding comes before initView, which uses recyclerView.
        ButterKnife.bind(this);
        initData();
        initView();
        // Runs inside onCreate, so json is set before any tap on confirm can reach submit.
        getDeviceInfo();
    }

    /**
     * 退出原因数据
     */
    private void initData() {
        // Every item starts unselected; list order fixes the positions the click handler indexes,
        // and the titles are the text submit sends.
        list = new ArrayList<>();
        list.add(new ExitLiveBean(false, "临时有事"));
        list.add(new ExitLiveBean(false, "播放卡顿严重"));
        list.add(new ExitLiveBean(false, "课程质量差"));
        list.add(new ExitLiveBean(false, "其他"));

    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        ExitLiveAdapter exitLiveAdapter = new ExitLiveAdapter(R.layout.item_exit_live, list);
        recyclerView.setAdapter(exitLiveAdapter);

        exitLiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clears every flag before setting the tapped one, so only one reason shows as
            // selected; tapping item 1 after item 3 leaves only item 1 set.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
            }
            selectposition = position;
            list.get(position).setSelect(true);
            // A full refresh redraws both the old and the new selection.
            exitLiveAdapter.notifyDataSetChanged();
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:          //取消
                dismiss();
                break;
            case R.id.tv_sure:            //确定
                // Dismiss and finish run before submit, so the request is sent while the screen is
                // closing and its result is never used.
                dismiss();
                ((LiveBeingActivity) context).finish();
                if (selectposition >= 0) {
                    submit();
                }
                break;
        }

    }

    private void submit() {
        User user = SharedPreferenceUtil.getInstance().getUser();
        // uid is turned into a string for the request; email and phone are sent as stored.
        int uid = user.getUid();
        String phone = user.getPhone();
        String email = user.getEmail();

        // The trailing 2 is passed as-is to sendLiveFeedbackData; both consumers are empty, so
        // success and failure are both ignored.
        RetrofitSingleton.getInstance().getsApiService()
                .sendLiveFeedbackData(uid + "", email, phone, list.get(selectposition).getTitle(),
                        id, sectionId, json, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    private void getDeviceInfo() {
        osNumber = android.os.Build.VERSION.RELEASE;
        // Build.BRAND is stored in the field named imsi and sent as factory_name.
        imsi = android.os.Build.BRAND;
        mtype = android.os.Build.MODEL;    // 手机型号
        versionName = SystemUtils.getVersionName(context);

        // Builds a JSON object with six keys: software_code is fixed at DXKT and os at Android,
        // and the other four come from the fields set above.
        json = "{\"factory_name\":\"" + imsi + "\"," +
                "\"software_code\":\"" + "DXKT" + "\"," +
                "\"device_type\":\"" + mtype + "\"," +
                "\"os\":\"Android\"" + "," +
                "\"os_version\":\"" + osNumber +"\",\"software_version\":\"" + versionName + "\"}";

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
