/*
 * Shows the outcome of a course order and lets the user pay again. onCreate reads the recharge id
 * and a state code from the intent, sets up the success or failure panel, registers the WeChat API
 * and loads the order. When the server still reports the order unpaid (flag 1), getData stores it
 * in mOrderInfoBean, which both payment paths and PayResultHandler read; a paid order (flag 0) is
 * shown from raw JSON and leaves it null. A retry picks Alipay or WeChat Pay from the stored
 * "paystate": Alipay runs on a worker thread and reports through PayResultHandler, while WeChat
 * fetches a prepay id in an AsyncTask and then sends a signed PayReq.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.PayUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.mycourse.domain.OrderInfoBean;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentStatusActivity extends BaseActivity {

    @BindView(R.id.iv_pay_state)
    ImageView ivPayState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.ll_pay_state)
    LinearLayout llPayState;
    @BindView(R.id.ll_pay_fail)
    LinearLayout llPayFail;
    @BindView(R.id.btn_study)
    Button btnStudy;
    /**
     * Recharge id from the intent; getData sends it with the user token to fetch this order.
     */
    private String rechargeid;
    private Context context;
    /**
     * Intent state, -1 when absent; initView treats every value except 0 as a failed payment.
     */
    private int payState;
    /**
     * Package-private so PayResultHandler can read the recharge id from it; assigned only when the
     * order comes back unpaid.
     */
    OrderInfoBean mOrderInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        ButterKnife.bind(this);
        context = this;
        initToolbar("确认订单");
        Intent intent = getIntent();
        rechargeid = intent.getStringExtra("rechargeid");
        payState = intent.getIntExtra("state", -1);
        initView();
        // msgApi is created here, before any click can reach payWe and genPayReq, which rely on
        // it.
        initWxPay();
        getData();
    }

    private void getData() {
        String token = SharedPreferenceUtil.getInstance().getUser().getToken();

        RetrofitSingleton.getInstance().getsApiService().getOrderInfo(token, rechargeid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    Gson gson = new Gson();
                    // Flag 1 means the order is still unpaid: its details are parsed into
                    // mOrderInfoBean and only the first goods entry's title is shown.
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        mOrderInfoBean = gson.fromJson(jsonObject, OrderInfoBean.class);
                        tvState.setText("支付未完成");
                        ivPayState.setImageResource(R.mipmap.states_paying_error);
                        tvCourseName.setText(mOrderInfoBean.getData().getGoods_list().get(0).getVideo_title());
                        tvPrice.setText(mOrderInfoBean.getData().getTotal_fee() + "");
                        tvOrderId.setText(mOrderInfoBean.getData().getRecharge_id() + "");

                    } else if (jsonObject.get("flag").getAsInt() == 0) {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        String money = data.get("money").getAsString();
                        String id = data.get("id").getAsString();

                        JsonArray videodata = data.get("videodata").getAsJsonArray();
                        JsonObject videodata1 = videodata.get(0).getAsJsonObject();
                        String video_title = videodata1.get("video_title").getAsString();

                        tvState.setText("支付完成");
                        ivPayState.setImageResource(R.mipmap.states_paying_success);
                        tvCourseName.setText(video_title);
                        tvPrice.setText(money);
                        tvOrderId.setText(id);
                    }
                });
    }


    private void initView() {
        //0为支付成功
        if (payState == 0) {
            llPayFail.setVisibility(View.GONE);
            btnStudy.setVisibility(View.VISIBLE);
            // Runs for 3000 ms and ticks each 1000 ms; the seconds shown use integer division, so
            // 2999 ms left reads (2).
            CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnStudy.setText("立即学习(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                //倒计时结束后关闭界面
                public void onFinish() {
                    // The screen closes on its own when the count ends, even if the study button
                    // is never pressed.
                    PaymentStatusActivity.this.finish();
                }
            };
            countDownTimer.start();
        } else {
            llPayFail.setVisibility(View.VISIBLE);
            btnStudy.setVisibility(View.GONE);
        }
    }

    //确定和取消支付
    @OnClick({R.id.btn_sure, R.id.btn_cancel, R.id.btn_study})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens MainActivity with jump set to 1, then closes this screen.
            case R.id.btn_sure:
                Intent intent = new Intent(PaymentStatusActivity.this, MainActivity.class);
                intent.putExtra("jump", 1);
                startActivity(intent);
                finish();
                break;
            // This button starts another payment through againPay and then closes this screen; the
            // payment's results come back through the handler and callbacks.
            case R.id.btn_cancel:
                againPay();
                finish();
                break;
            case R.id.btn_study:
                finish();
                break;
        }
    }

    //再次支付
    private void againPay() {
        // With nothing stored the default "1" chooses Alipay; "2" chooses WeChat, and any other
        // value starts no payment.
        String paystate = SharedPreferenceUtil.getInstance().getString("paystate", "1");
        if (TextUtils.equals(paystate, "1")) {
            payali();
        } else if (TextUtils.equals(paystate, "2")) {
            payWe();
        }
    }


    /**
     * Built while the activity is constructed on the main thread, so its no-argument Handler binds
     * to the main looper and handleMessage runs there.
     */
    private Handler handler = new PayResultHandler(this);

    /**
     * Must equal the case value PayResultHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Builds the Alipay order string from the stored order's total fee and recharge id, signs it,
     * and appends the URL-encoded signature and sign type in quoted form; it needs mOrderInfoBean
     * to be set.
     */
    public void payali() {
        // 订单
        String orderInfo = PayUtils.getOrderInfo("示范学堂课程", "示范学堂MBA课程", mOrderInfoBean.getData().getTotal_fee(), mOrderInfoBean.getData().getRecharge_id() + "");

        // 对订单做RSA 签名
        String sign = PayUtils.sign(orderInfo);

        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not run in
            // practice.
            e.printStackTrace();

        }
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
        // PayTask.pay blocks until the user finishes with Alipay, so it runs off the main thread
        // and hands its raw result string to the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentStatusActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created once in initWxPay during onCreate and used by genPayReq to launch WeChat.
     */
    private IWXAPI msgApi;

    private void initWxPay() {
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void payWe() {
        // Returns early with a toast when the WeChat app is absent or unsupported, so no prepay
        // request is made.
        if (!PayUtils.isWXAppInstalledAndSupported(context)) {
            Toast.makeText(this, "尚未微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取预支付订单
        GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
        getPrepayId.execute();
    }

    /**
     * doInBackground posts the order to the unified-order endpoint and decodes the XML reply into
     * a map; onPostExecute then runs on the main thread and passes that map to genPayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            genPayReq(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // String.format with no arguments returns the text unchanged.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = PayUtils.genProductArgs(context, mOrderInfoBean.getData().getTotal_fee() + "", mOrderInfoBean.getData().getRecharge_id() + "");
            byte[] buf = Util.httpPost(url, entity);
            String content = new String(buf);
            Logger.e(content);
            Map<String, String> xml = PayUtils.decodeXml(content);
            return xml;
        }
    }

    private void genPayReq(Map<String, String> result) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_MCH_ID";
        // Taken from the decoded unified-order reply; if the key is absent, get returns null.
        req.prepayId = result.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = PayUtils.genNonceStr();
        // Divides the value from getSysTime by 1000 and drops the remainder, e.g. 123456 becomes
        // "123".
        req.timeStamp = String.valueOf(SystemUtils.getSysTime() / 1000);
        // The six parameters go in ascending key order (appid, noncestr, package, partnerid,
        // prepayid, timestamp), and genSign signs exactly these values, so any field changed on
        // req must also change here.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = PayUtils.genSign(signParams);
        msgApi.sendReq(req);
    }

}
