/*
 * Receives on the main thread the result that the Alipay task in PaymentStatusActivity posts after
 * a payment attempt. For message 1 it wraps the SDK's result string in a PayResult, rewrites its
 * key=value&… text into a JSON-shaped string, and reads the success field. When that field is
 * "true" it reports the payment to the server with the order's recharge id and the current uid.
 * Separately, it picks a toast from the result status code.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.google.gson.JsonObject;
import com.mbachina.alipay.sdk.pay.PayResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the activity so it can read mOrderInfoBean when the server is told about a successful
 * payment.
 */
class PayResultHandler extends Handler {
    final PaymentStatusActivity activity;

    PayResultHandler(PaymentStatusActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Case 1 matches SDK_PAY_FLAG, the what value the payment thread sets on its
                // message.
                PayResult payResult = new PayResult((String) msg.obj);
                String result = payResult.getResult();// 同步返回需要验证的信息
                // Turns a string like a="1"&success="true" into {a:"1",success:"true"}, which
                // org.json accepts because it tolerates unquoted keys; a value that itself
                // contains & or = would break this split.
                result = result.replace("&", ",");
                result = result.replace("=", ":");
                result = "{" + result + "}";
                JSONObject obj = null;
                // Starts empty so a parse error or a missing field leaves the server call below
                // skipped.
                String flag = "";
                try {
                    obj = new JSONObject(result);
                    // Read only so that a result without out_trade_no throws here, leaving flag
                    // empty and skipping the server call.
                    obj.getString("out_trade_no");
                    flag = obj.getString("success");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (flag.equals("true")) {
                    String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
                    // Tells the server the order was paid, labelled with the channel
                    // "android_alipay"; the reply body is not used.
                    RetrofitSingleton.getInstance().getsApiService().getPayChange("" + this.activity.mOrderInfoBean.getData().getRecharge_id(),
                            "" + uid, "android_alipay")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<JsonObject>() {
                                @Override
                                public void accept(JsonObject jsonObject) throws Exception {

                                }
                            });
                }
                // The toast depends only on the status code, not on whether the server call above
                // was made.
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showShort("支付成功");
                } else {
                    // "8000"代表支付结果确认中，其余视为支付失败
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showShort("支付结果确认中");

                    } else {
                        ToastUtil.showShort("支付失败");
                    }
                }
                break;
            default:
                break;
        }
    }
}
