/*
 * Feedback form that sends a contact link and message text along with the device model and app
 * version. The link field is prefilled from the stored user's telephone when one exists. Both
 * fields must be non-blank before sending, and a successful request closes the page after a delay,
 * while back finishes it at once.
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

public class PageFeedback extends SwipeBackActivity {
    EditText contentEdit;
    TextView limitText;
    private EditText linkEdit;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.string_title_feedback);
        showLeftButton();

        linkEdit = (EditText) findViewById(R.id.link_edit);
        initClearBtn(R.id.button_clear_content, linkEdit);

        UserEntity userEntity = UserInfoManager.getUserInfo();
        // The prefill needs both a stored user and a non-blank telephone; the cursor goes to the
        // end so typing adds to it.
        if (userEntity != null && CommonUtils.isNotBlank(userEntity.telephone)) {
            linkEdit.setText(userEntity.telephone);
            linkEdit.setSelection(userEntity.telephone.length());
        }

        contentEdit = (EditText) findViewById(R.id.text_edit);
        limitText = (TextView) findViewById(R.id.content_limit);
        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));

        Button sureButton = (Button) findViewById(R.id.sure_btn);
        sureButton.setOnClickListener(new FeedbackSubmitListener(this));
    }

    /**
     * Either field may hold focus, so the keyboard is hidden for each one when the page pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(linkEdit);
        hideKeyboard(contentEdit);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void request() {
        // The link is checked before the content, so when both are empty only the link toast
        // appears.
        String link = linkEdit.getText().toString();
        if (CommonUtils.isBlank(link)) {
            showToast(R.string.string_link_null);
            return;
        }
        String content = contentEdit.getText().toString();
        if (CommonUtils.isBlank(content)) {
            showToast(R.string.string_content_null);
            return;
        }
        hideKeyboard(linkEdit);
        hideKeyboard(contentEdit);

        // The device model and version name are added to every report alongside the user's text.
        HashMap<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("link", link);
        jsonMap.put("content", content);
        jsonMap.put("device", CommonUtils.getDeviceModel());
        jsonMap.put("version", CommonUtils.getVersionName(mContext));

        // Feedback uses its own success and failure strings, unlike the profile edit pages.
        LoadingEntity loadingEntity = new LoadingEntity(
                R.string.string_toast_submmiting,
                R.string.string_feedback_succ, R.string.string_feedback_fail);


        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.addJsonParam("Feedback", jsonMap);
        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // No user data comes back to store; success only closes the page, and failure leaves the
        // form as typed.
        if (request.isSuccess()) {
            onFinishWithDelay();
        }
    }
}
