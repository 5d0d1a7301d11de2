package cn.smssdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for SMSSDK (phone verification codes): no SMS service. getVerificationCode makes a
 * random 4-digit code for the phone and delivers it as a phone would get it: an
 * SMS_RECEIVED broadcast carrying an SMS-DELIVER PDU, which the app's SMSReceiver hands to
 * readVerificationCode. submitVerificationCode checks the code. Events reach the registered
 * handlers later on the main looper. A test reads the code with getLastCode(phone).
 */
public class SMSSDK {

    public interface VerifyCodeReadListener {
        void onReadVerifyCode(String code);
    }

    private static final String SENDER = "1069000000";
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random random = new Random();
    private static Context context;

    public static void initSDK(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext();
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /** The last code made for this phone, or null: for tests. */
    public static synchronized String getLastCode(String phone) {
        return codes.get(phone);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(phone, code);
        }
        afterEvent(2, -1, null);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] { deliverPdu(SENDER, "Your verification code is " + code) });
        intent.putExtra("format", "3gpp");
        context.sendBroadcast(intent);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(getLastCode(phone))) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            afterEvent(3, -1, data);
        } else {
            afterEvent(3, 0, new Throwable("{\"detail\":\"The verification code is wrong.\"}"));
        }
    }

    /** Gives the listener the first 4-digit run of the message text, if there is one. */
    public static void readVerificationCode(SmsMessage msg, VerifyCodeReadListener listener) {
        String body = msg.getMessageBody();
        if (body == null || listener == null) {
            return;
        }
        Matcher m = CODE.matcher(body);
        if (m.find()) {
            listener.onReadVerifyCode(m.group());
        }
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        final List<EventHandler> list;
        synchronized (handlers) {
            list = new ArrayList<EventHandler>(handlers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : list) {
                    h.afterEvent(event, result, data);
                }
            }
        });
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 text, time stamp now in UTC). */
    private static byte[] deliverPdu(String from, String text) {
        byte[] ud;
        try {
            ud = text.getBytes("UTF-16BE");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        byte[] addr = semiOctets(from);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        byte[] time = semiOctets(String.format("%02d%02d%02d%02d%02d%02d00", c.get(Calendar.YEAR) % 100,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        byte[] pdu = new byte[4 + addr.length + 2 + time.length + 1 + ud.length];
        int i = 0;
        pdu[i++] = 0x00; // no SMSC address
        pdu[i++] = 0x04; // SMS-DELIVER, no more messages
        pdu[i++] = (byte) from.length();
        pdu[i++] = (byte) 0x81; // national number
        System.arraycopy(addr, 0, pdu, i, addr.length);
        i += addr.length;
        pdu[i++] = 0x00; // protocol id
        pdu[i++] = 0x08; // UCS-2
        System.arraycopy(time, 0, pdu, i, time.length);
        i += time.length;
        pdu[i++] = (byte) ud.length;
        System.arraycopy(ud, 0, pdu, i, ud.length);
        return pdu;
    }

    /** Digits as swapped semi-octets, an odd count padded with F. */
    private static byte[] semiOctets(String digits) {
        byte[] out = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            out[i / 2] |= (i % 2 == 0) ? d : d << 4;
        }
        if (digits.length() % 2 == 1) {
            out[out.length - 1] |= 0xF0;
        }
        return out;
    }
}
