/*
 * Lets the user pay again for an existing order, read from the "orderbean" intent extra, by
 * showing the first video's title, cover and price and offering three payment choices. The payment
 * field holds the choice and decides the submit path. Choice 1 signs an Alipay order on a worker
 * thread and passes the raw result to handler, which shows a toast and, on success, notifies the
 * server. Choice 2 checks for WeChat, fetches a prepay id in GetPrepayIdTask, then genPayReq signs
 * and sends the request through msgApi, which initWxPay registers in onCreate. Choice 3 calls
 * initUnionPay.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.PayUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.personal.domain.MyOrderBean;
import com.example.doxue.R;
import com.mbachina.alipay.sdk.pay.PayResult;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PayAgainActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rbtn_zhifubao_Pay)
    RadioButton rbtnZhifubaoPay;
    @BindView(R.id.rbtn_wechat_Pay)
    RadioButton rbtnWechatPay;
    @BindView(R.id.rbtn_yinlian_Pay)
    RadioButton rbtnYinlianPay;
    @BindView(R.id.RadioGroup_pay)
    RadioGroup RadioGroupPay;
    @BindView(R.id.ll_pay_imageview)
    LinearLayout llPayImageview;
    @BindView(R.id.tv_total_price1)
    TextView tvTotalPrice1;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Runs the WeChat unified-order request off the main thread, then hands the decoded reply map
     * to genPayReq on the main thread in onPostExecute.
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
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            // The request body is built from orderbean's money and id, so the task can only run
            // after onCreate has read the intent extra.
            String entity = PayUtils.genProductArgs(context, orderbean.getMoney(), orderbean.getId());
            byte[] buf = Util.httpPost(url, entity);
            String content = new String(buf);
            Logger.e(content);
            // The XML reply is turned into a flat key/value map; genPayReq reads prepay_id from
            // it.
            Map<String, String> xml = PayUtils.decodeXml(content);
            return xml;
        }
    }

    /**
     * Set to this activity in onCreate; used wherever a Context is needed, including inside the
     * inner classes.
     */
    private Context context;

    private static final int SDK_PAY_FLAG = 1;

    private IWXAPI msgApi;

    /**
     * Payment choice: 1 Alipay, 2 WeChat, 3 union pay. It starts at 1, so submitting without
     * touching the radio group takes the Alipay path.
     */
    private int payment = 1;

    int uid;
    /**
     * Read from the serializable extra in onCreate; initView and both payment flows depend on it
     * being present.
     */
    MyOrderBean.DataBean orderbean;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_again);
        initToolbar("继续付款");
        context = this;
        // Views must be bound before initView writes to them.
        ButterKnife.bind(this);
        orderbean = (MyOrderBean.DataBean) getIntent().getSerializableExtra("orderbean");
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        token = SharedPreferenceUtil.getInstance().getUser().getToken();

        // Must run after orderbean is read above, since it fills the views from the order.
        initView();
        initWxPay();


    }

    private void initView() {
        // Only the first entry of the video list is shown, so the list must hold at least one
        // item.
        tvTitle.setText(orderbean.getVideodata().get(0).getVideo_title());
        tvPrice.setText(orderbean.getMoney());
        tvTotalPrice1.setText(orderbean.getMoney());
        if (!TextUtils.isEmpty(orderbean.getVideodata().get(0).getPicture_url())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.optionalTransform(new GlideRoundTransform(6, 0, GlideRoundTransform.CornerType.BOTTOM));
            requestOptions.error(R.mipmap.image_default);
            requestOptions.placeholder(R.mipmap.image_default);
            Glide.with(context).load(orderbean.getVideodata().get(0).getPicture_url()).apply(requestOptions).into(ivCover);
        } else {
            ivCover.setImageBitmap(null);
        }

        // Keeps payment in step with the checked radio button; an id not in the switch leaves the
        // previous choice.
        RadioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_zhifubao_Pay:
                        payment = 1;
                        break;
                    case R.id.rbtn_wechat_Pay:
                        payment = 2;
                        break;
                    case R.id.rbtn_yinlian_Pay:
                        payment = 3;
                        break;
                }
            }
        });
    }


    @OnClick({R.id.tv_submit})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Dispatches on the current payment value; any value other than 1, 2 or 3 does
                // nothing.
                if (payment == 1) {
                    payali();
                } else if (payment == 2) {
                    payWe();
                } else if (payment == 3) {
                    initUnionPay();
                }
                break;
        }
    }

    private void initUnionPay() {

    }

    public void payali() {
        // Order info uses fixed subject and body strings, with the amount and order id taken from
        // orderbean.
        String orderInfo = PayUtils.getOrderInfo("示例课程", "示例MBA课程", orderbean.getMoney(), orderbean.getId());
        // 对订单做RSA 签名
        String sign = PayUtils.sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + "sign_type=\"RSA\"";

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and the result
        // string goes back to the main thread through handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayAgainActivity.this);
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread and may
     * show toasts and start the network call.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知
                     */
                    String resultInfo = payResult.getResult().replace("&", ",").replace("=", ":");
                    // Rewrites the "key=value&key=value" result as a JSON-like object, for example
                    // success="true"&out_trade_no="12" becomes {success:"true",out_trade_no:"12"},
                    // so JSONObject can read the fields.
                    resultInfo = "{" + resultInfo + "}";

                    String success = "";
                    // If out_trade_no or success is missing, getString throws, the exception is
                    // caught and success stays "", so the server is not notified.
                    try {
                        JSONObject obj = new JSONObject(resultInfo);
                        obj.getString("out_trade_no");
                        success = obj.getString("success");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (success.equals("true")) {
                        // Reports the payment to the server with the order id, uid and the
                        // "android_alipay" channel; the response is ignored.
                        RetrofitSingleton.getInstance().getsApiService().getPayChange(orderbean.getId() + "", uid + "", "android_alipay")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bean -> {

                                });
                    }
                    // The toast depends only on resultStatus, separately from the success flag
                    // above.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showShort("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showShort("支付结果确认中");
                        } else {
                            ToastUtil.showShort("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Registers the app with the WeChat API; genPayReq later sends through this same msgApi.
     */
    private void initWxPay() {
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    public void payWe() {
        // Stops with a toast when WeChat is missing or unsupported, so no prepay request is made.
        if (!PayUtils.isWXAppInstalledAndSupported(context)) {
            Toast.makeText(this, "尚未微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
        getPrepayId.execute();
    }

    /**
     * Builds the client pay request from the prepay id plus a fresh nonce and timestamp, signs it
     * and sends it to WeChat.
     */
    private void genPayReq(Map<String, String> result) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        // Null if the reply map has no prepay_id.
        req.prepayId = result.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = PayUtils.genNonceStr();
        // The system time divided by 1000, sent as a string; for example 123456789 gives "123456".
        req.timeStamp = String.valueOf(SystemUtils.getSysTime() / 1000);
        // The signature covers these six fields, using the lowercase names listed, so they must
        // match the values set on req above.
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
