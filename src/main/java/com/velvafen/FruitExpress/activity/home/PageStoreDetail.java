/*
 * Store detail screen. It loads one store by the "storeId" intent extra and fills the name, phone,
 * address and description fields. When the logged-in user's id matches the store's user_id, it
 * shows an edit button that opens PageCreateStore with the same id. A "store.CreateStore" message
 * triggers a reload.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.StoreEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.FileUtils;

import java.util.HashMap;

public class PageStoreDetail extends SwipeBackActivity {
    private TextView storeNameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView contentView;
    /**
     * Read from the intent in onCreate, then reused by loadStore and onRight.
     */
    private String storeId;
    StoreEntity store;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.page_store_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_store_detail);
        showLeftButton();
        // The intent must carry extras. getExtras is dereferenced directly.
        storeId = getIntent().getExtras().getString("storeId");
        storeNameView = (TextView)findViewById(R.id.item_store_value);
        phoneView = (TextView)findViewById(R.id.item_phone_value);
        addressView = (TextView)findViewById(R.id.item_address_value);
        contentView = (TextView)findViewById(R.id.item_content);
        findViewById(R.id.item_phone_layout).setOnClickListener(new StorePhoneClickListener(this));
        loadStore();
    }

    @Override
    protected void onRight() {
        Bundle bundle = new Bundle();
        bundle.putString("storeId",storeId);
        FileUtils.startActivityWithBundle(mContext,PageCreateStore.class,bundle);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        if(request.isSuccess()){
            // Hides the progress indicator and drops the reference, so later finished requests
            // skip this step.
            if(mProgressBarUtils != null){
                mProgressBarUtils.hide();
                mProgressBarUtils = null;
            }
            StoreEntity storeEntity = (StoreEntity)request.getExtra("store.GetStore");
            if(storeEntity != null){
                store = storeEntity;
                storeNameView.setText(storeEntity.name);
                phoneView.setText(storeEntity.phone);
                addressView.setText(storeEntity.address);
                contentView.setText(storeEntity.content);
                UserEntity user = UserInfoManager.getUserInfo();
                // The edit button appears only when the store's user_id matches the logged-in
                // user's id, compared without regard to case.
                if(user != null && store.user_id.equalsIgnoreCase(user.strId)){
                    setButtonTitle(1,R.string.string_text_edit);
                }
            }

        }
    }

    /**
     * Sends only store_id. No loading entity is set, and the response is read in requestFinish
     * under the "store.GetStore" extra.
     */
    private void loadStore(){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("store_id",storeId);
        NetworkRequest mRequest = new NetworkRequest();
        mRequest.description = "store.GetStore";
        mRequest.addJsonParam("store.GetStore", params);
        requestHttp(mRequest);
    }

    @Override
    protected void onReceiveMsg(String action, HashMap extras) {
        // Reloads after a store is created or edited, for example after returning from
        // PageCreateStore.
        if(action != null && action.equalsIgnoreCase("store.CreateStore")){
            loadStore();
        }
    }
}
