/*
 * Builds payment request data for Alipay and WeChat Pay. getOrderInfo and sign produce the Alipay
 * order string and its RSA signature. genProductArgs assembles the WeChat order XML, signed by
 * genSign with an uppercase MD5 over the parameters plus the API key. decodeXml turns a flat XML
 * reply into a map.
 */
package com.ixneren.dxkt.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 支付宝、微信支付的订单参数与签名。商户号和密钥在签约后填入，未填时签名为空，支付平台不会受理
 */
public class PayUtils {
    // 支付宝：合作身份者id、收款账号、商户私钥（PKCS8，Base64）
    public static final String PARTNER = "";
    public static final String SELLER = "";
    public static final String RSA_PRIVATE = "";
    public static final String ALIPAY_NOTIFY_URL = Constants.BASE_URL + "port/order/alipay_notify";
    // 微信：应用id、商户号、API密钥
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_MCH_ID = "YOUR_WX_PARTNER_ID";
    public static final String WX_API_KEY = "";
    public static final String WX_NOTIFY_URL = Constants.BASE_URL + "port/order/wxpay_notify";

    /**
     * 支付宝订单信息，price 单位元
     */
    public static String getOrderInfo(String subject, String body, String price, String orderId) {
        // Values are joined as key="value" pairs separated by &, in a fixed order and without
        // escaping.
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + ALIPAY_NOTIFY_URL + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * 用商户私钥对订单信息做 RSA 签名
     */
    public static String sign(String content) {
        // Returns an empty string instead of throwing when no key is configured; a bad key or a
        // signing failure also returns an empty string after printing the stack trace.
        if (TextUtils.isEmpty(RSA_PRIVATE)) {
            return "";
        }
        try {
            // RSA_PRIVATE must be a Base64 PKCS#8 key; NO_WRAP keeps line breaks out of the Base64
            // result.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 微信统一下单的 XML 参数，fee 单位元
     */
    public static String genProductArgs(Context context, String fee, String orderId) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("appid", WX_APP_ID));
        params.add(new BasicNameValuePair("body", "示范学堂课程"));
        params.add(new BasicNameValuePair("mch_id", WX_MCH_ID));
        params.add(new BasicNameValuePair("nonce_str", genNonceStr()));
        params.add(new BasicNameValuePair("notify_url", WX_NOTIFY_URL));
        params.add(new BasicNameValuePair("out_trade_no", orderId));
        params.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
        // The fee goes out in cents: "19.90" times 100 is not exact as a double, but rounding
        // gives 1990. A non-numeric fee throws NumberFormatException.
        params.add(new BasicNameValuePair("total_fee", String.valueOf(Math.round(Double.parseDouble(fee) * 100))));
        params.add(new BasicNameValuePair("trade_type", "APP"));
        // Parameters are added in ascending name order and genSign signs them in list order, so a
        // new one belongs at its sorted place; sign comes last so it is not part of its own input.
        params.add(new BasicNameValuePair("sign", genSign(params)));
        StringBuilder sb = new StringBuilder("<xml>");
        for (NameValuePair p : params) {
            sb.append("<").append(p.getName()).append(">").append(p.getValue()).append("</").append(p.getName()).append(">");
        }
        return sb.append("</xml>").toString();
    }

    /**
     * 微信返回的 XML 转成键值对；空内容得到空表
     */
    public static Map<String, String> decodeXml(String content) {
        Map<String, String> xml = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            // The root xml element is skipped and a later duplicate tag overwrites an earlier one;
            // null or malformed content is caught, keeping whatever was parsed so far.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    xml.put(parser.getName(), parser.nextText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }

    public static String genNonceStr() {
        // MD5 of a random number from 0 to 9999, which md5 renders as 32 hex characters.
        return md5(String.valueOf(new Random().nextInt(10000)));
    }

    /**
     * 微信签名：参数按顺序拼接后加 API 密钥，MD5 后转大写
     */
    public static String genSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            sb.append(p.getName()).append('=').append(p.getValue()).append('&');
        }
        sb.append("key=").append(WX_API_KEY);
        // For example, a=1 and b=2 are signed as the uppercase MD5 of "a=1&b=2&key=" followed by
        // the API key.
        return md5(sb.toString()).toUpperCase();
    }

    public static boolean isWXAppInstalledAndSupported(Context context) {
        try {
            // Only the package's presence is checked; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte prints its unsigned value in two digits, giving 32 lowercase hex
                // characters in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
