/*
 * Handles a button of the action sheet for one try-eat fruit on PageTryeatList. The sheet is
 * dismissed before acting.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;

class TryeatDialogClickListener implements View.OnClickListener
{
    final PageTryeatList page;
    final ActionSheet dialog;
    final FruitEntity entity;

    TryeatDialogClickListener(PageTryeatList parent, ActionSheet sheet, FruitEntity fruit)
    {
        this.page = parent;
        this.dialog = sheet;
        this.entity = fruit;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // Each button's tag must parse as an integer. Tag 0 opens PageFruitDetail for this fruit,
        // tag 1 calls requestSeller, and any other value only closes the sheet.
        int tag = Integer.valueOf(v.getTag().toString());
        switch (tag)
        {
        case 0:
            Bundle bundle = new Bundle();
            bundle.putString("productId", entity.strId);
            FileUtils.startActivityWithBundle(page.mContext, PageFruitDetail.class, bundle);
            break;
        case 1:
            page.requestSeller(entity);
            break;
        }
    }
}
