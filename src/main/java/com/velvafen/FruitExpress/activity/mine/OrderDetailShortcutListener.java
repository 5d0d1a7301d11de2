/*
 * Dialog button handler on the order list that closes the dialog and opens PageOrderDetail for
 * page.payOrderId. The OrderEntity passed under "order" has only strId set here, unlike the full
 * entities the list's row handler passes under the same key.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.AlertDialogHelper;

class OrderDetailShortcutListener implements View.OnClickListener {
    final AlertDialogHelper dialog;

    final PageOrderList page;

    OrderDetailShortcutListener(PageOrderList page, AlertDialogHelper alertdialoghelper) {
        super();
        this.page = page;
        this.dialog = alertdialoghelper;
    }

    public void onClick(View view) {
        dialog.dismiss();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.strId = page.payOrderId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderEntity);
        FileUtils.startActivityWithBundle(page.mContext, PageOrderDetail.class, bundle);
    }
}
