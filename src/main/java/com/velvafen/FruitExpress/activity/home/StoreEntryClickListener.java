/*
 * Opens the user's store from PageAddFruit. If UserInfoManager has no store id, PageCreateStore
 * opens instead.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class StoreEntryClickListener implements View.OnClickListener
{
    final PageAddFruit page;

    StoreEntryClickListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        // A blank store id, whether null or empty, means no store exists yet. Otherwise
        // PageStoreDetail opens with that id under "storeId".
        if (CommonUtils.isBlank(UserInfoManager.getStoreId()))
        {
            FileUtils.startActivity(page.mContext, PageCreateStore.class);
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putString("storeId", UserInfoManager.getStoreId());
            FileUtils.startActivityWithBundle(page.mContext, PageStoreDetail.class, bundle);
        }
    }
}
