/*
 * Opens PageAddressList for a result with request code 110. When the page already has an address,
 * its strId is passed as "selectId" so the list can mark it.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.cart.PageAddressList;
import com.velvafen.common.utils.FileUtils;

class SelectAddressClickListener implements View.OnClickListener
{
    final PageApplyTrayeat page;

    SelectAddressClickListener(PageApplyTrayeat parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        // With no current address, an empty bundle is sent.
        if (page.address != null)
        {
            bundle.putString("selectId", page.address.strId);
        }
        FileUtils.startActivityForResult(page, PageAddressList.class, bundle, 110);
    }
}
