/*
 * Lets the user pick one program from eight bubble labels and sends that choice to the server. A
 * label tap resets all bubbles, highlights and animates the tapped one, stores its display string
 * in project and enables the confirm button. Confirm sends the stored user id and that string
 * through the API service. The request runs on an IO thread and its result is handled on the main
 * thread. On a flag of 1 the app saves the string locally, shows a toast, opens
 * FollowWeChatActivity and finishes. The progress dialog is shown before the request and dismissed
 * in both the success and error paths.
 */
package com.ixneren.dxkt.modules.steps.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.personal.ui.FollowWeChatActivity;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SelectProjectActivity extends BaseActivity {

    /**
     * Holds the activity itself, assigned in onCreate, and is used for colors, the dialog,
     * animations and the Intent.
     */
    private Context context;
    @BindView(R.id.tv_mba)
    TextView tvMba;
    @BindView(R.id.tv_mpacc)
    TextView tvMpacc;
    @BindView(R.id.tv_emba)
    TextView tvEmba;
    @BindView(R.id.tv_mpa)
    TextView tvMpa;
    @BindView(R.id.tv_mta)
    TextView tvMta;
    @BindView(R.id.tv_maud)
    TextView tvMaud;
    @BindView(R.id.tv_mem)
    TextView tvMem;
    @BindView(R.id.tv_share_line)
    TextView tvShareLine;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.tv_mlis)
    TextView tvMlis;
    /**
     * Stays null until the first label tap. The confirm button stays disabled until then, so a
     * confirm click always sends a value set by the switch below.
     */
    private String project;
    /**
     * Used only to reset every label to the unselected look before one is highlighted, so the
     * order of its entries does not matter.
     */
    private TextView[] textViewselect;
    /**
     * Loaded in initAnimation and started on whichever label is tapped. The same instance is
     * shared by all labels.
     */
    private Animation fangdaAnimation;
    private Animation suoxiaoshowAnimation;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up ids in the
        // content view. initView runs after binding because it reads the bound fields.
        setContentView(R.layout.activity_select_project);
        ButterKnife.bind(this);
        context = this;
        initView();
        initAnimation();
    }

    private void initView() {
        progressDialog = new ProgressDialog(context);
        // This array is built after binding; building it earlier would fill it with nulls.
        textViewselect = new TextView[]{
                tvMem, tvMba, tvMpacc, tvEmba, tvMpa, tvMta, tvMaud,tvMlis
        };
        // The button is enabled in OnClick, so confirm cannot fire before a program has been
        // chosen.
        btnSure.setEnabled(false);

    }

    /**
     * For example, tapping tv_mpa first gives all eight labels color_99 and the bubble background.
     * It then gives tvMpa color_d7 and bubble_d, plays the scale animation and sets project to the
     * MPA string. A later tap on another label overwrites project and moves the highlight.
     */
    @OnClick({R.id.tv_mem, R.id.tv_mba, R.id.tv_mpacc, R.id.tv_emba, R.id.tv_mpa,
            R.id.tv_mta, R.id.tv_maud,R.id.tv_mlis})
    public void OnClick(View v) {
        btnSure.setEnabled(true);
        // The divider color and the enabled state are set again on every tap, which has the same
        // result as setting them once.
        tvShareLine.setBackgroundColor(ContextCompat.getColor(context, R.color.statusbar_color));
        for (int i = 0; i < textViewselect.length; i++) {
            textViewselect[i].setTextColor(ContextCompat.getColor(context, R.color.color_99));
            textViewselect[i].setBackgroundResource(R.mipmap.bubble);
        }
        // Only the eight ids in the annotation reach this method, so the default branch does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_mba:
                tvMba.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvMba.setBackgroundResource(R.mipmap.bubble_d);
                tvMba.startAnimation(fangdaAnimation);
                project = "工商管理硕士(MBA)";
                break;
            case R.id.tv_emba:
                tvEmba.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvEmba.setBackgroundResource(R.mipmap.bubble_d);
                tvEmba.startAnimation(fangdaAnimation);
                project = "高级工商管理硕士(EMBA)";
                break;
            case R.id.tv_mpacc:
                tvMpacc.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvMpacc.setBackgroundResource(R.mipmap.bubble_d);
                tvMpacc.startAnimation(fangdaAnimation);
                project = "会计硕士(MPAcc)";
                break;
            case R.id.tv_mpa:
                tvMpa.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvMpa.setBackgroundResource(R.mipmap.bubble_d);
                tvMpa.startAnimation(fangdaAnimation);
                project = "公共管理硕士(MPA)";
                break;
            case R.id.tv_mta:
                tvMta.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvMta.setBackgroundResource(R.mipmap.bubble_d);
                tvMta.startAnimation(fangdaAnimation);
                project = "旅游管理硕士(MTA)";
                break;
            case R.id.tv_mlis:
                tvMlis.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvMlis.setBackgroundResource(R.mipmap.bubble_d);
                tvMlis.startAnimation(fangdaAnimation);
                project = "图书情报硕士(MLIS)";
                break;
            case R.id.tv_maud:
                tvMaud.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvMaud.setBackgroundResource(R.mipmap.bubble_d);
                tvMaud.startAnimation(fangdaAnimation);
                project = "审计硕士(MAud)";
                break;
            case R.id.tv_mem:
                tvMem.setTextColor(ContextCompat.getColor(context, R.color.color_d7));
                tvMem.setBackgroundResource(R.mipmap.bubble_d);
                project = "工程管理硕士(MEM)";
                tvMem.startAnimation(fangdaAnimation);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_sure)
    public void onclick() {
        setUserMAjor(project);
    }

    /**
     * professional is final because the success consumer captures it to save locally the same
     * value that was sent.
     */
    private void setUserMAjor(final String professional) {
        // Dismissed in the success and error consumers below.
        progressDialog.show();
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // subscribeOn moves the network call off the main thread, and observeOn returns to the
        // main thread so that both consumers can touch the dialog and start an activity.
        RetrofitSingleton.getInstance().getsApiService()
                .setUserMAjor(uid, professional)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only a flag of 1 counts as success. For any other value the dialog is
                        // still dismissed above, but the screen stays open with the selection
                        // unchanged.
                        if (jsonObject.get("flag").getAsInt() == 1) {
                            SharedPreferenceUtil.getInstance().putString("professional", professional);
                            ToastUtil.showShort("修改成功");
                            Intent intent = new Intent(context, FollowWeChatActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen, so going back from
                            // FollowWeChatActivity does not return to the selection.
                            finish();

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the dialog is dismissed, while the selection and the enabled
                        // button stay as they were, so the user can confirm again.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Runs in onCreate after initView, so the animation exists before any click can call OnClick.
     */
    private void initAnimation() {
        fangdaAnimation = AnimationUtils.loadAnimation(context, R.anim.select_project_fangda);
        suoxiaoshowAnimation = AnimationUtils.loadAnimation(context, R.anim.select_project_suoxiao);
    }
}
