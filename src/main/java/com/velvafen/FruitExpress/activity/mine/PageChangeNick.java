/*
 * Screen for editing the user's nickname: it shows the current name passed in the intent, checks
 * the edited text on submit and sends it as a user update request. When the request succeeds and
 * returns a user, the stored user info is replaced, a broadcast announces the update and the page
 * closes after a delay. The base activity provides the layout hook, request dispatch and the
 * finish callback.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageChangeNick extends SwipeBackActivity {
    private EditText nickEdit;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * The keyboard is hidden on pause so it does not stay open after the page leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(nickEdit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_changenick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_changenick);
        showLeftButton();

        nickEdit = (EditText) findViewById(R.id.text_edit);
        initClearBtn(R.id.button_clear_content, nickEdit);

        Button sureButton = (Button) findViewById(R.id.sure_btn);
        sureButton.setOnClickListener(new NickRetryListener(this));

        // The current nickname arrives under the "value" extra and is optional; when present, the
        // cursor is put at its end.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String nickName = bundle.getString("value");
            if (nickName != null) {
                nickEdit.setText(nickName);
                nickEdit.setSelection(nickName.length());
            }
        }
    }

    @Override
    protected void request() {
        String nick = nickEdit.getText().toString();
        // If isBlank rejects the input, a toast is shown and no request is built.
        if (CommonUtils.isBlank(nick)) {
            showToast(R.string.string_toast_nick_null);
            return;
        }
        hideKeyboard(nickEdit);// 隐藏键盘
        HashMap<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("name", nick);// 设置昵称

        LoadingEntity loadingEntity = new LoadingEntity(
                R.string.string_toast_submmiting,
                R.string.string_changeex_succ, R.string.string_changeex_fail);
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.addJsonParam("user.UpdateUser", jsonMap);
        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Nothing happens here on failure or when no result comes back; the result is read under
        // the same UpdateUser key that carried the parameters.
        if (request.isSuccess()) {
            UserEntity updateEntity = (UserEntity) request
                    .getExtra("user.UpdateUser");
            if (updateEntity != null) {
                UserInfoManager.setUserInfo(updateEntity);
                CommonUtils.broadcastAction(mContext, "user.UpdateUser");
                onFinishWithDelay();
            }
        }
    }
}
