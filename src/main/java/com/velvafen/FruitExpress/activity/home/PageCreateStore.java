/*
 * A form that creates a store, or edits one when a "storeId" extra is given. In edit mode onCreate
 * calls loadStore, and requestFinish copies the returned store into the fields; otherwise the
 * phone and address are prefilled from the saved user data. request checks the four fields in
 * order and stops at the first failure with a toast, then sends store.CreateStore. On success it
 * saves the store id and name, broadcasts the change and closes the page.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.StoreEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageCreateStore extends SwipeBackActivity {

    /**
     * A non-blank value means edit mode: it triggers loadStore and is sent as store_id on submit.
     */
    private String storeId;
    private EditText nameInput, phoneInput, addressInput, contentInput;

    /**
     * Hides the keyboard for each of the four inputs, whichever one has focus, when the page goes
     * to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(nameInput);
        hideKeyboard(phoneInput);
        hideKeyboard(addressInput);
        hideKeyboard(contentInput);
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_add_store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.string_title_create_store);
        this.showLeftButton();

        nameInput = (EditText) findViewById(R.id.edit_name);
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        addressInput = (EditText) findViewById(R.id.edit_address);
        contentInput = (EditText) findViewById(R.id.edit_content);

        this.initClearBtn(R.id.button_clear_name, nameInput);
        this.initClearBtn(R.id.button_clear_phone, phoneInput);
        // The content field gets no clear button.
        this.initClearBtn(R.id.button_clear_address, addressInput);

        // Any extras bundle switches the title to "edit", but the store is loaded only when
        // storeId is non-blank.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            storeId = bundle.getString("storeId");
            setTitle(R.string.string_title_edit_store);
        }

        View.OnClickListener listener = new RequestClickListener2(this);
        this.findViewById(R.id.btn_submit).setOnClickListener(listener);

        if (CommonUtils.isNotBlank(storeId)) {
            loadStore();
        } else {
            UserEntity userEntity = UserInfoManager.getUserInfo();
            if (CommonUtils.isNotBlank(userEntity.telephone)) {
                phoneInput.setText(userEntity.telephone);
                phoneInput.setSelection(userEntity.telephone.length());
            }

            String bdyAddress = UserInfoManager.getBdyAddress();
            if (CommonUtils.isNotBlank(bdyAddress)) {
                addressInput.setText(bdyAddress);
                addressInput.setSelection(bdyAddress.length());
            }
        }
    }

    @Override
    protected void request() {
        String name = nameInput.getText().toString();
        if (CommonUtils.isBlank(name)) {
            showToast(R.string.string_text_store_name);
            return;
        }
        String phone = phoneInput.getText().toString();
        if (CommonUtils.isBlank(phone)) {
            showToast(R.string.string_text_store_phone);
            return;
        }
        // Only the length is checked: "123456789" (9 characters) is rejected, and any 10
        // characters pass.
        if (phone.length() < 10) {
            showToast(R.string.string_text_store_phone_invalid);
            return;
        }

        String addr = addressInput.getText().toString();
        if (CommonUtils.isBlank(addr)) {
            showToast(R.string.string_text_store_address);
            return;
        }

        String content = contentInput.getText().toString();
        if (CommonUtils.isBlank(content)) {
            showToast(R.string.string_text_store_content);
            return;
        }

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("content", content); // 描述
        paramMap.put("name", name); // 店铺名称
        paramMap.put("phone", phone); // 电话
        paramMap.put("address", addr); // 地址
        // The same endpoint creates or updates; store_id is present only in edit mode.
        if (CommonUtils.isNotBlank(storeId)) {
            paramMap.put("store_id", storeId);
        }

        // Supplies the submitting, success and failure messages for this request.
        LoadingEntity entity = new LoadingEntity(R.string.string_toast_submmiting,
                R.string.string_toast_submmit_succ, R.string.string_toast_submmit_fail);

        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = entity;
        request.description = "store.CreateStore";
        request.addJsonParam("store.CreateStore", paramMap);

        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        if (request.isSuccess()) {
            if (request.description.equalsIgnoreCase("store.CreateStore")) {
                StoreEntity storeEntity = (StoreEntity) request
                        .getExtra("store.CreateStore");
                // A successful response with no store entity saves nothing and leaves the page
                // open.
                if (storeEntity != null) {
                    UserInfoManager.setStoreId(storeEntity.strId);
                    UserInfoManager.setStoreName(storeEntity.name);
                    // 更新店铺成功
                    CommonUtils.broadcastAction(mContext, "store.CreateStore");
                    this.onFinishWithDelay();
                }
            } else if (request.description.equalsIgnoreCase("store.GetStore")) {
                // Each field is overwritten only when the server value is non-blank, so the
                // earlier text stays otherwise.
                StoreEntity storeEntity = (StoreEntity) request.getExtra("store.GetStore");
                if (storeEntity != null) {
                    if (CommonUtils.isNotBlank(storeEntity.name)) {
                        nameInput.setText(storeEntity.name);
                        nameInput.setSelection(storeEntity.name.length());
                    }
                    if (CommonUtils.isNotBlank(storeEntity.phone)) {
                        phoneInput.setText(storeEntity.phone);
                        phoneInput.setSelection(storeEntity.phone.length());
                    }
                    if (CommonUtils.isNotBlank(storeEntity.address)) {
                        addressInput.setText(storeEntity.address);
                        addressInput.setSelection(storeEntity.address.length());
                    }
                    if (CommonUtils.isNotBlank(storeEntity.content)) {
                        contentInput.setText(storeEntity.content);
                        contentInput.setSelection(storeEntity.content.length());
                    }
                }
            }
        }
    }

    /**
     * Sends store.GetStore with an empty parameter map and no LoadingEntity; the reply is handled
     * in requestFinish under that description.
     */
    private void loadStore() {
        HashMap<String, String> paramMap = new HashMap<String, String>();

        NetworkRequest request = new NetworkRequest();
        request.description = "store.GetStore";
        request.addJsonParam("store.GetStore", paramMap);

        requestHttp(request);
    }
}
