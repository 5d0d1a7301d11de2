/*
 * Opens PageSelectCategory for a result with request code 1000, passing any current category as
 * "entity". That page's confirm button returns result 1001 with the chosen category under the same
 * key.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.common.utils.FileUtils;

class SelectCategoryClickListener implements View.OnClickListener
{
    final PageAddFruit page;

    SelectCategoryClickListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        if (page.cateEntity != null)
        {
            bundle.putSerializable("entity", page.cateEntity);
        }
        FileUtils.startActivityForResult(page, PageSelectCategory.class, bundle, 1000);
    }
}
