/*
 * Screen for editing the user's signature, with a counter of characters left out of 64. The
 * current signature comes from the intent, each text change updates the counter, and submitting
 * sends a user update request. On success with a returned user, the stored info is replaced, a
 * broadcast announces the update and the page closes after a delay.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageChangeSign extends SwipeBackActivity {
    EditText signEdit;
    private TextView limitText;

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(signEdit);
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_changesign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.string_title_changesign);
        showLeftButton();
        signEdit = (EditText) findViewById(R.id.text_edit);
        limitText = (TextView) findViewById(R.id.content_limit);
        signEdit.addTextChangedListener(new SignLimitWatcher(this));

        Button sureButton = (Button) findViewById(R.id.sure_btn);
        sureButton.setOnClickListener(new SignSubmitListener(this));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String signature = bundle.getString("value");
            if (signature != null) {
                signEdit.setText(signature);
                signEdit.setSelection(signature.length());
                // The counter shows characters left; for example, a 10-character signature gives
                // "54/64".
                limitText.setText((64 - signature.length()) + "/64");
            }
        }
    }

    /**
     * Recounts the whole text instead of using start, before and count, so pastes and deletions
     * give the same result; an empty field shows "64/64".
     */
    @Override
    protected void onEditTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        int length = editText.getText().toString().length();
        limitText.setText((64 - length) + "/64");
    }

    @Override
    protected void request() {
        String sign = signEdit.getText().toString();
        // A blank signature is refused with a toast before any request is built.
        if (CommonUtils.isBlank(sign)) {
            showToast(R.string.string_toast_sign_null);
            return;
        }
        hideKeyboard(signEdit);// 隐藏键盘

        HashMap<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("signature", sign);// 设置签名

        LoadingEntity loadingEntity = new LoadingEntity(
                R.string.string_toast_submmiting,
                R.string.string_changeex_succ, R.string.string_changeex_fail);
        // The loading entity names the submitting, success and failure strings for this request,
        // and the signature is sent under the UpdateUser action key.
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.addJsonParam("user.UpdateUser", jsonMap);
        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Storage is updated, the broadcast sent and the page closed only for a successful request
        // with a non-null user result; otherwise the page stays open.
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
