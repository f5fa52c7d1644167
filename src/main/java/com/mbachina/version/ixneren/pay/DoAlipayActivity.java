/*
 * Shows a course title and price taken from the launching intent. When the submit view is tapped,
 * it builds and signs an order string and passes it to the Alipay SDK's PayTask on a new thread,
 * then acts on the parsed status on the main thread. A status of 9000 shows a success toast, sends
 * the PAY_FINISH broadcast and closes the screen. 8000 shows a pending message, and anything else,
 * including a missing status, shows a failure toast. onCreate reads only rechargeid, price and
 * course_title.
 */
package com.mbachina.version.ixneren.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.PayUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.mbachina.alipay.sdk.pay.PayResult;

import java.net.URLEncoder;

/**
 * 支付宝付款；extras "vid"、"course_type"、"rechargeid"、"price"、"course_title"。付款成功后广播 PAY_FINISH
 */
public class DoAlipayActivity extends BaseActivity {
    private String rechargeid;
    private String price;
    private String courseTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_alipay);
        initToolbar("支付");
        Intent intent = getIntent();
        rechargeid = intent.getStringExtra("rechargeid");
        price = intent.getStringExtra("price");
        courseTitle = intent.getStringExtra("course_title");
        ((TextView) findViewById(R.id.tv_title)).setText(courseTitle);
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + price);
        findViewById(R.id.tv_submit).setOnClickListener(v -> pay());
    }

    private void pay() {
        String orderInfo = PayUtils.getOrderInfo(courseTitle, courseTitle, price, rechargeid);
        String payInfo;
        try {
            // The signature is URL-encoded as UTF-8 and appended in quotes after the order fields,
            // with sign_type RSA. If signing or encoding throws, pay returns before any payment
            // starts and nothing is shown.
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(PayUtils.sign(orderInfo), "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            return;
        }
        // The handler is bound to the main looper so the toasts, the broadcast and finish run on
        // the UI thread. PayTask.pay blocks until the payment flow ends, so it runs on the worker
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PayResult payResult = new PayResult(new PayTask(this).pay(payInfo));
            handler.post(() -> {
                // TextUtils.equals treats a null status as unequal, so an empty or unparsed result
                // falls through to the failure branch.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    ToastUtil.showShort("支付成功");
                    sendBroadcast(new Intent("android.intent.action.PAY_FINISH"));
                    finish();
                } else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
                    ToastUtil.showShort("支付结果确认中");
                } else {
                    ToastUtil.showShort("支付失败");
                }
            });
        }).start();
    }
}
