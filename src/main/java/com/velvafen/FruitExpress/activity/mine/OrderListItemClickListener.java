/*
 * Routes clicks on order list rows by the view's tag, which has the shape "kind_index". The index
 * picks the OrderEntity in page.mMyAdapter, and the kind picks the action.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class OrderListItemClickListener implements View.OnClickListener {
    final PageOrderList page;

    OrderListItemClickListener(PageOrderList page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        String s = (String) view.getTag();
        // Blank tags are ignored. A tag without an underscore, or with a non-numeric index,
        // throws.
        if (CommonUtils.isNotBlank(s)) {
            String as[] = s.split("_");
            int i = Integer.parseInt(as[1]);
            OrderEntity orderEntity = (OrderEntity) page.mMyAdapter.getItem(i);
            // A "button" tag acts on the order's status. Status 0 requests pay info for the order
            // id. Status 1 opens PageOrderSure with the id under "orderId". Any other status opens
            // PageOrderDetail with the whole entity.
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
                    FileUtils.startActivityWithBundle(page.mContext, PageOrderSure.class, bundle1);
                    break;
                case 0:
                    page.requestPayInfo(orderEntity.strId);
                    break;
                }
            } else if (as[0].equalsIgnoreCase("mid")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", orderEntity);
                FileUtils.startActivityWithBundle(page.mContext, PageOrderDetail.class, bundle);
            }
        }
    }
}
