/*
 * Click handler for a push popup that opens the page matching the entity's type. Types 1, 2, 4 and
 * 5 start a page through startActivityClearTop, with extras built from refId, plus name for type
 * 1. Type 3 calls gotoHome(3) and later broadcasts a friends refresh. Other type values do
 * nothing.
 */
package com.velvafen.common.library.base;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.activity.sns.PageNewFriendList;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.common.utils.FileUtils;

class PushClickListener implements View.OnClickListener {
    /**
     * 消息实体
     */
    final PushEntity entity;
    final BaseActivity activity;

    PushClickListener(BaseActivity activity, PushEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        switch (entity.type) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("friendId", entity.refId);
                bundle.putString("name", entity.name);
                FileUtils.startActivityClearTop(activity.mContext, PageSessionList.class, bundle, true);
                break;
            case 2:
                FileUtils.startActivityClearTop(activity.mContext, PageNewFriendList.class, null, true);
                break;
            case 3:
                activity.gotoHome(3);
                // Posted on the activity's handler, so the refresh broadcast fires about 1000 ms
                // after gotoHome returns.
                activity.mHandler.postDelayed(new RefreshFriendsRunnable(this), 1000);
                break;
            case 4:
                Bundle bundle3 = new Bundle();
                bundle3.putString("productId", entity.refId);
                FileUtils.startActivityClearTop(activity.mContext, PageFruitDetail.class, bundle3, true);
                break;
            case 5:
                // Only the order id is filled in; the detail page receives this partial
                // OrderEntity under the key "order".
                OrderEntity order = new OrderEntity();
                order.strId = entity.refId;
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("order", order);
                FileUtils.startActivityClearTop(activity.mContext, PageOrderDetail.class, bundle2, true);
                break;
        }
    }
}
