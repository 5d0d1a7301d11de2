/*
 * Listens for the system SMS-received broadcast and rebuilds each message from the raw PDUs in the
 * intent extras. Every non-null message is passed, together with the listener given at
 * construction, to SMSSDK.readVerificationCode to pick out a verification code.
 */
package com.velvafen.FruitExpress.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import cn.smssdk.SMSSDK;

public class SMSReceiver extends BroadcastReceiver {

    /**
     * Stays null when the no-argument constructor is used, and is handed to SMSSDK unchanged.
     */
    private SMSSDK.VerifyCodeReadListener listener;

    public SMSReceiver(SMSSDK.VerifyCodeReadListener listener) {
        this.listener = listener;
    }

    /**
     * A receiver declared in the manifest is created by the system through this constructor, and
     * listener is then null.
     */
    public SMSReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
            SmsMessage[] smsMessage = null;

            // 获得短信，存放在pdus数组中
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                // 获取短信内容
                Object pdus[] = (Object[]) mbundle.get("pdus");
                // There is one SmsMessage slot per PDU, so a long text split into several parts is
                // read part by part.
                smsMessage = new SmsMessage[pdus.length];
                // 处理每条信息
                for (int i = 0; i < pdus.length; ++i) {
                    smsMessage[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                for (SmsMessage message : smsMessage) {
                    // createFromPdu can yield null for a PDU it cannot parse, and such entries are
                    // skipped.
                    if (message != null) {
                        SMSSDK.readVerificationCode(message, listener);
                    }
                }
            }
        }

    }
}
