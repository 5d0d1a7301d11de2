/*
 * Confirms the red package choice. The page's own launch intent is reused as result data, with the
 * package under "pack" only if one is chosen, and returned with code 1001.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.content.Intent;
import android.view.View;

class UseRedPackageClickListener implements View.OnClickListener {
	final PageSelectRedpackage page; 
	UseRedPackageClickListener(PageSelectRedpackage page){
		this.page = page;
	}
	@Override
	public void onClick(View view) {
		Intent data = page.getIntent();
        if (page.selectedPackage != null) {
            data.putExtra("pack", page.selectedPackage);
        }
        page.setResult(1001, data);
        page.finish();
	}
}
