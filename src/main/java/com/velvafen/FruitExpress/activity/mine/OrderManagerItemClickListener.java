/*
 * Routes clicks on order manager rows using the view's tag, which has the shape "kind_index". The
 * index picks the OrderEntity in page.mMyAdapter and the kind picks the action. It follows the
 * same pattern as the order list handler but maps statuses to different pages.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class OrderManagerItemClickListener implements View.OnClickListener {
    final PageOrderManager page;

    OrderManagerItemClickListener(PageOrderManager page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        String s = (String) view.getTag();
        // Blank tags are ignored. A tag that lacks an underscore or a numeric index throws.
        if (CommonUtils.isNotBlank(s)) {
            String as[] = s.split("_");
            int i = Integer.parseInt(as[1]);
            OrderEntity orderEntity = (OrderEntity) page.mMyAdapter.getItem(i);
            // For "button", status 1 opens PageOrderCancel with the id and "host" set true. Status
            // 6 opens PageOrderSend and status 2 opens PageOrderFinish, each with only "orderId".
            // Any other status opens PageOrderDetail with the full entity.
            if (as[0].equalsIgnoreCase("button")) {
                switch (orderEntity.mStatusEntity.status) {
                default:
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("order", orderEntity);
                    FileUtils.startActivityWithBundle(page.mContext, PageOrderDetail.class, bundle2);
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderId", orderEntity.strId);
                    bundle1.putBoolean("host", true);
                    FileUtils.startActivityWithBundle(page.mContext, PageOrderCancel.class, bundle1);
                    break;
                case 6:
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderEntity.strId);
                    FileUtils.startActivityWithBundle(page.mContext, PageOrderSend.class, bundle);
                    break;
                case 2:
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("orderId", orderEntity.strId);
                    FileUtils.startActivityWithBundle(page.mContext, PageOrderFinish.class, bundle3);
                    break;
                }
            } else if (as[0].equalsIgnoreCase("mid")) {
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("order", orderEntity);
                FileUtils.startActivityWithBundle(page.mContext, PageOrderDetail.class, bundle3);
            }
        }
    }
}
