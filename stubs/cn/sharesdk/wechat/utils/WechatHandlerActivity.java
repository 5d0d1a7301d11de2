package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat callback activity (no WeChat here; the extras are this stand-in's
 * own). It is started with a request in the intent:
 * the command type under {@link #EXTRA_COMMAND} ({@link #COMMAND_GETMESSAGE_FROM_WX} when WeChat
 * asks the app for content, {@link #COMMAND_SHOWMESSAGE_FROM_WX} when it shows the app's message,
 * whose app-extend info is under {@link #EXTRA_EXT_INFO}). It hands the request to the matching
 * hook, then closes.
 */
public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_COMMAND = "wechat_command";
    public static final String EXTRA_EXT_INFO = "wechat_ext_info";
    public static final int COMMAND_GETMESSAGE_FROM_WX = 1;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage msg = new WXMediaMessage();
        String extInfo = getIntent().getStringExtra(EXTRA_EXT_INFO);
        if (extInfo != null) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = extInfo;
            msg.mediaObject = obj;
        }
        int command = getIntent().getIntExtra(EXTRA_COMMAND, 0);
        if (command == COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(msg);
        } else if (command == COMMAND_SHOWMESSAGE_FROM_WX) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
