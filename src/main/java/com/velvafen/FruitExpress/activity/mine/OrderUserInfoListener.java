/*
 * Opens the user info page for the user of one order status entry, passing that status's user_id
 * under "user_id". The status is fixed when the listener is built, so each avatar needs its own
 * listener.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.entity.StatusEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

/**
 * works as the user avatar click listener
 */
class OrderUserInfoListener implements View.OnClickListener {
    
    final PageOrderDetail page;
    
    final StatusEntity status;
    
    /*
     * constructs a listener with given parent and entity
     * */
    OrderUserInfoListener(final PageOrderDetail page, final StatusEntity status) {
        this.page = page;
        this.status = status;
    }

    @Override
    public void onClick(final View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("user_id", status.user_id);
        Logger.debug("", "uid = " + status.user_id);
        FileUtils.startActivityWithBundle(page.mContext, PageUserInfo.class, bundle);
    }
}
