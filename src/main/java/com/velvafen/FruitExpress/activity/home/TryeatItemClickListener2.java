/*
 * Handles a click on a PageTryeatList row. The item_icon tag gives the adapter position, and the
 * try-eat popup is shown for the fruit there.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.CommonUtils;

class TryeatItemClickListener2 implements View.OnClickListener
{
    final PageTryeatList page;

    TryeatItemClickListener2(PageTryeatList parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        View iconImage = v.findViewById(R.id.item_icon);
        // Rows without an item_icon child are ignored.
        if (iconImage == null)
            return;
        String tag = (String) iconImage.getTag();
        // A blank tag skips the click. Otherwise the tag is read as a decimal position; for
        // example "2" shows item 2.
        if (CommonUtils.isNotBlank(tag))
        {
            int pos = Integer.parseInt(tag);
            FruitEntity entity = (FruitEntity) page.mMyAdapter.getItem(pos);
            page.showTryeatPopup(entity);
        }
    }
}
