/*
 * Adapter callback for a fruit row's plus action. It passes the fruit entity and its image view
 * straight to PageCategoryFruitListEx.onPlusClick.
 */
package com.velvafen.FruitExpress.activity.home;

import android.widget.ImageView;

import com.velvafen.FruitExpress.adapter.FruitListAdapter.OnPlusClickListener;
import com.velvafen.FruitExpress.entity.FruitEntity;

class FruitImageCallback implements OnPlusClickListener
{
    final PageCategoryFruitListEx page;

    FruitImageCallback(PageCategoryFruitListEx parent)
    {
        this.page = parent;
    }

    @Override
    public void onPlusClick(FruitEntity entity, ImageView image)
    {
        page.onPlusClick(entity, image);
    }
}
