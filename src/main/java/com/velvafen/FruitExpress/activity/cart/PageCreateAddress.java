/*
 * Screen for creating a new address or editing one passed in under the "address" extra. onCreate
 * fills the form from that address, or for a new one from the user's phone and stored address, and
 * wires the area picker, the clear buttons and the submit button. Submitting runs request(), which
 * checks the fields and sends them as store.AddAddress. requestFinish then updates the local copy
 * when the edited address matches it, broadcasts the change and closes the page.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

/**
 * 创建或者编辑地址
 *
 */
public class PageCreateAddress extends SwipeBackActivity {

    /**
     * These views are package-private because AreaClickListener, AreaItemClickListener and
     * CreateAddressTouchListener reach into them directly.
     */
    EditText nameField;//联系人
    EditText phoneField;//手机号码
    TextView areaView;//城市选择
    EditText addressField;//详细地址

    /**
     * Chosen area, sent as city; request() refuses to submit while it is blank.
     */
    String area;//区域

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden for every field on pause so none stays open once the page leaves
        // the foreground.
        hideKeyboard(nameField);
        hideKeyboard(phoneField);
        hideKeyboard(addressField);
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_create_address;
    }

    /**
     * Null for a new address; when set, the page edits it and request() sends its strId as
     * address_id.
     */
    private AddressEntity addressEntity;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_address_create);
        showLeftButton();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without the "address" key the page stays in create mode.
            addressEntity = (AddressEntity) bundle.getSerializable("address");
        }

        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_layout);
        scrollView.setOnTouchListener(new CreateAddressTouchListener(this));
 

        nameField = (EditText) findViewById(R.id.edit_name);
        phoneField = (EditText) findViewById(R.id.edit_phone);
        addressField = (EditText) findViewById(R.id.edit_address);
        areaView = (TextView) findViewById(R.id.item_area_value);

        initClearBtn(R.id.button_clear_name, nameField);
        initClearBtn(R.id.button_clear_phone, phoneField);
        initClearBtn(R.id.button_clear_address, addressField);

        if (addressEntity != null) {
            setTitle(R.string.string_title_address_edit);

            // The area is copied into the field as well as shown, since request() reads the field
            // and not the label.
            area = addressEntity.city;
            areaView.setText(area);

            String name = addressEntity.name;
            if (CommonUtils.isNotBlank(name)) {
                nameField.setText(name);
                // Placing the cursor after the last character lets typing continue at the end.
                nameField.setSelection(name.length());
            }

            String phone = addressEntity.phone;
            if (CommonUtils.isNotBlank(phone)) {
                phoneField.setText(phone);
                phoneField.setSelection(phone.length());
            }

            String address = addressEntity.address;
            if (CommonUtils.isNotBlank(address)) {
                addressField.setText(address);
                addressField.setSelection(address.length());
            }
        } else {
        	//当前用户的电话和地址
            String phone = UserInfoManager.getUserInfo().telephone;
            if (CommonUtils.isNotBlank(phone)) {
                phoneField.setText(phone);
                phoneField.setSelection(phone.length());
            }

            // For a new address the name stays empty; only the phone and address are prefilled.
            String address = UserInfoManager.getBdyAddress();
            if (CommonUtils.isNotBlank(address)) {
                addressField.setText(address);
                addressField.setSelection(address.length());
            }
        }


        View view = findViewById(R.id.item_area_layout); //选择区域，点开更改
        view.setOnClickListener(new AreaClickListener(this));


        findViewById(R.id.btn_submit).setOnClickListener(new SubmitAddressClickListener(this));
    }

    /**
     * 提交地址
     */
    @Override
    protected void request() {
    	
        // Fields are checked in the order name, phone, area, address; the first blank one shows
        // its own toast and stops the submit, so nothing is sent.
        String name = nameField.getText().toString();
        if (CommonUtils.isBlank(name)) {
            showToast(R.string.string_text_address_name);
            return;
        }

        String phone = phoneField.getText().toString();
        if (CommonUtils.isBlank(phone)) {
            showToast(R.string.string_text_address_phone);
            return;
        }

        if (CommonUtils.isBlank(area)) {
            showToast(R.string.string_text_address_area);
            return;
        }

        String address = addressField.getText().toString();
        if (CommonUtils.isBlank(address)) {
            showToast(R.string.string_text_address_address);
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("tel", phone);
        params.put("city", area);
        params.put("address", address);
        if (addressEntity != null) {
            params.put("address_id", addressEntity.strId);
        }

        LoadingEntity loadingEntity = new LoadingEntity(R.string.string_toast_submmiting,
                R.string.string_toast_submmit_succ, R.string.string_toast_submmit_fail);
        NetworkRequest request = new NetworkRequest();

        request.loadingEntity = loadingEntity;
        // The key store.AddAddress is also the key requestFinish reads the returned address from.
        request.addJsonParam("store.AddAddress", params);
        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // On failure nothing happens here, so the page stays open with the entered values.
        if (request.isSuccess()) {
            AddressEntity address = (AddressEntity) request.getExtra("store.AddAddress");
            // Only an edit can replace the locally loaded address; for a new address this check is
            // skipped.
            if (address != null && addressEntity != null) {
                AddressEntity entity = AddressEntity.load();
                if (entity != null) {
                    // Ids are compared ignoring case; on a match the returned copy is saved over
                    // the loaded one and store.DelAddress is broadcast.
                    if (address.strId.equalsIgnoreCase(entity.strId)) {
                        address.save();
                        CommonUtils
                                .broadcastAction(mContext, "store.DelAddress");
                    }
                }
            }

            // store.AddAddress is broadcast after every successful create or edit.
            CommonUtils
                    .broadcastAction(mContext, "store.AddAddress");

            onFinishWithDelay();
        }
    }

}
