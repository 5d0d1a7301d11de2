package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Alipay's pay task: no wallet, so by default the user does not pay and pay answers
 * 6001. Only a test's own PayTask.setPaid(true) makes it pay: then, as the real service would,
 * it POSTs out_trade_no and trade_status=TRADE_SUCCESS to the notify_url of the payment string
 * and answers 9000 (6002 if that notice cannot be sent). pay blocks; call it off the main thread.
 */
public class PayTask {
    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests: whether the next payments go through. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public String pay(String payInfo) {
        if (!paid) {
            return "resultStatus={6001};memo={\u7528\u6237\u4e2d\u9014\u53d6\u6d88};result={}";
        }
        try {
            notifyPaid(URLDecoder.decode(field(payInfo, "notify_url"), "UTF-8"), field(payInfo, "out_trade_no"));
        } catch (IOException e) {
            return "resultStatus={6002};memo={" + e + "};result={}";
        }
        return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
    }

    /** The value of key="value" in the payment string, or "" if absent. */
    private static String field(String payInfo, String key) {
        Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(payInfo);
        return m.find() ? m.group(1) : "";
    }

    private static void notifyPaid(String notifyUrl, String outTradeNo) throws IOException {
        byte[] body = ("out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS")
                .getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("notify_url answered " + code);
            }
        } finally {
            conn.disconnect();
        }
    }
}
