/*
 * Handles requests arriving from WeChat through ShareSDK's WechatHandlerActivity. A "get message"
 * request simply starts this app's launcher activity, and a "show message" request carrying an
 * app-extend object shows its extInfo text in a short toast.
 */
package com.velvafen.FruitExpress.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // 启动应用
        String packageName = getPackageName();
        // getLaunchIntentForPackage resolves the main launcher activity declared by this same
        // package.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Messages with no media object, or with any other media type, are ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
