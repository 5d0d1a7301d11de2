/*
 * Opens PageAddressList for request code 110, passing the current address id as selectId when one
 * is set; the list returns result 100 when an address is picked.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;
import android.view.View;

import com.velvafen.common.utils.FileUtils;

class SelectAddressClickListener implements View.OnClickListener {
	final PageCommitOrder page;
	SelectAddressClickListener(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (page.address != null) {
            bundle.putString("selectId", page.address.strId);
        }
        FileUtils.startActivityForResult(page, PageAddressList.class, bundle,
                110);
	}
}
