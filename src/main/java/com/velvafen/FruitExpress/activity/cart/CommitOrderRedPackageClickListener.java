/*
 * Opens PageSelectRedpackage for request code 10001, passing the current red package if one is
 * chosen and the spending limit it may use.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;
import android.view.View;

import com.velvafen.common.utils.FileUtils;

class CommitOrderRedPackageClickListener implements View.OnClickListener {
	final PageCommitOrder page;
	CommitOrderRedPackageClickListener(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
        if(page.redPackage != null) {
            bundle.putSerializable("entity", page.redPackage);
        }

        // The limit is the checked total divided by 8 and truncated, so a total of 100 gives 12.
        bundle.putInt("validMoney", (int)(page.calcCheckedTotal() / 8.0F));

        FileUtils.startActivityForResult(page, PageSelectRedpackage.class,
                bundle, 10001);
	}
}
