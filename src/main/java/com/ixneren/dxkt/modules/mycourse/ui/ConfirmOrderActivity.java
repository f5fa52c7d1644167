/*
 * Shows the goods and total, then on submit builds a JSON order, sends it and branches on the
 * reply. An error shows the server message, a zero total posts a refresh event and closes, and any
 * other total starts payment. Alipay runs on a worker thread and reports back on the main thread.
 * The static selection in MultiCourseBuyActivity is read both for display and for the order, and
 * it is cleared when this activity is destroyed.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.doxue.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.PayUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.mycourse.domain.EventRefreshBuyCourse;
import com.ixneren.dxkt.modules.mycourse.domain.OrderInfoBean;
import com.mbachina.alipay.sdk.pay.PayResult;
import com.mbachina.version.bean.SelectCourseBean;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 确认订单：下单 MultiCourseBuyActivity.selectedJieIds 中的小节，没有选中小节时下单 extra "vid" 整门课程
 * （"video_title" 用于显示）；extra "price" 显示为合计。0元订单直接完成，其余用支付宝或微信付款后进入支付结果页
 */
public class ConfirmOrderActivity extends BaseActivity {
    private String vid;
    /**
     * "1" selects Alipay and "2" WeChat Pay. The radio listener updates it, and it stays "1" if
     * nothing is tapped.
     */
    private String paystate = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        initToolbar("确认订单");
        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        StringBuilder goods = new StringBuilder();
        ((TextView) findViewById(R.id.tv_total_price)).setText(intent.getStringExtra("price"));
        // An empty selection means the whole course is bought, so the passed title is shown.
        // Otherwise each section becomes one line of label and name, and the final trim drops the
        // last newline.
        if (MultiCourseBuyActivity.selectedJieIds.isEmpty()) {
            goods.append(intent.getStringExtra("video_title"));
        } else {
            for (SelectCourseBean bean : MultiCourseBuyActivity.selectedJieIds) {
                goods.append(bean.getGroup_child()).append(" ").append(bean.getChildName()).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_goods)).setText(goods.toString().trim());
        ((RadioGroup) findViewById(R.id.RadioGroup_pay)).setOnCheckedChangeListener((group, checkedId) ->
                paystate = checkedId == R.id.rbtn_wechat_Pay ? "2" : "1");
        findViewById(R.id.tv_submit).setOnClickListener(v -> createOrder());
    }

    private void createOrder() {
        // With two sections selected, course becomes their two child ids; with none, it holds only
        // vid. The sent body has the form {"course":[...],"album":[],"coupon":[]}.
        JsonArray course = new JsonArray();
        if (MultiCourseBuyActivity.selectedJieIds.isEmpty()) {
            course.add(new JsonPrimitive(vid));
        } else {
            for (SelectCourseBean bean : MultiCourseBuyActivity.selectedJieIds) {
                course.add(new JsonPrimitive(bean.getChildId()));
            }
        }
        JsonObject order = new JsonObject();
        order.add("course", course);
        order.add("album", new JsonArray());
        order.add("coupon", new JsonArray());
        // The request runs on the io scheduler, and replies are handled on the main thread because
        // the handlers show toasts, post events and start activities. Any failure only shows a
        // toast.
        RetrofitSingleton.getInstance().getsApiService().createOrderData(order.toString(),
                SharedPreferenceUtil.getInstance().getUser().getUidString(), "android", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A zero total counts as bought at once and tells subscribers to refresh
                    // purchased courses. Any other total first saves the chosen method under
                    // "paystate" and then starts payment.
                    if (bean.getFlag() != 1) {
                        ToastUtil.showShort(bean.getMsg());
                    } else if (Double.parseDouble(bean.getData().getTotal_fee()) == 0) {
                        ToastUtil.showShort("购买成功");
                        EventBus.getDefault().post(new EventRefreshBuyCourse("refreshCourse"));
                        finish();
                    } else {
                        SharedPreferenceUtil.getInstance().putString("paystate", paystate);
                        pay(bean.getData());
                    }
                }, throwable -> ToastUtil.showShort("网络异常"));
    }

    /**
     * For WeChat Pay it shows a toast when the client check fails, then opens the status page as
     * unpaid. For Alipay it signs the order string and hands it to PayTask.
     */
    private void pay(OrderInfoBean.DataBean order) {
        if ("2".equals(paystate)) {
            if (!PayUtils.isWXAppInstalledAndSupported(this)) {
                ToastUtil.showShort("尚未微信客户端");
            }
            showPayState(order.getRecharge_id(), false);
            return;
        }
        String orderInfo = PayUtils.getOrderInfo("示范学堂课程", "示范学堂MBA课程", order.getTotal_fee(), order.getRecharge_id());
        String payInfo;
        try {
            // Appends the URL-encoded signature and the RSA sign type to the order string. If
            // signing or encoding throws, the method returns and neither payment nor the status
            // page follows.
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(PayUtils.sign(orderInfo), "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            return;
        }
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread, and the
        // main-looper handler brings the result back to the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PayResult payResult = new PayResult(new PayTask(this).pay(payInfo));
            // Result status "9000" counts as paid; any other status opens the status page as
            // unpaid.
            handler.post(() -> showPayState(order.getRecharge_id(), TextUtils.equals(payResult.getResultStatus(), "9000")));
        }).start();
    }

    /**
     * Passes the recharge id and a state of 0 for paid or 1 for unpaid, then finishes, which leads
     * to onDestroy clearing the shared selection.
     */
    private void showPayState(String rechargeid, boolean paid) {
        Intent intent = new Intent(this, PaymentStatusActivity.class);
        intent.putExtra("rechargeid", rechargeid);
        intent.putExtra("state", paid ? 0 : 1);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static selection on every exit, paid or not, so a later order does not reuse
        // these sections.
        MultiCourseBuyActivity.selectedJieIds.clear();
        super.onDestroy();
    }
}
