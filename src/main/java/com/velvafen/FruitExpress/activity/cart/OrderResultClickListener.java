package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.AlertDialogHelper;

import org.json.JSONException;

/**
 * Button of the order result dialog. After dismissing the dialog, it opens the order detail when
 * exactly one order id came back, the order list when there are none or several, and nothing when
 * orderIdList is null. The commit page finishes in every case.
 */
class OrderResultClickListener implements View.OnClickListener {
	final AlertDialogHelper dialog;
	final PageCommitOrder page;
	OrderResultClickListener(PageCommitOrder page,AlertDialogHelper dialog){
		this.page = page;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (page.orderIdList != null) {
		    if (page.orderIdList.length() == 1) {
		        try {
                    OrderEntity entity = new OrderEntity();
                    // The OrderEntity carries only the id, turned into a string by prefixing an
                    // empty string.
                    entity.strId = "" + page.orderIdList.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", entity);
                    FileUtils.startActivityWithBundle(page.mContext, PageOrderDetail.class, bundle);
		        } catch (JSONException e) {
                    e.printStackTrace();
                }
		    } else {
		        FileUtils.startActivity(page.mContext, PageOrderList.class);
		    }
		}
		
		page.finish();
	}
}
