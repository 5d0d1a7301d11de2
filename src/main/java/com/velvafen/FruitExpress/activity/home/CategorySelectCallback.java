/*
 * Links the category adapter to PageSelectCategory. The page's selectedCategory is the one shared
 * selection: isSelected compares against it and onItemClick replaces it.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.FruitExpress.adapter.CategorySelectAdapter.CategorySelectListener;
import com.velvafen.FruitExpress.entity.FruitCateEntity;

class CategorySelectCallback implements CategorySelectListener
{
    final PageSelectCategory page;

    CategorySelectCallback(PageSelectCategory parent)
    {
        this.page = parent;
    }

    @Override
    public boolean isSelected(FruitCateEntity item)
    {
        // Ids match case-insensitively. A null selection or null item is never selected.
        if (page.selectedCategory != null && item != null && page.selectedCategory.strId.equalsIgnoreCase(item.strId))
        {
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(FruitCateEntity item)
    {
        page.selectedCategory = item;
        // Redrawing makes the rows rebind and ask isSelected again.
        page.categoryAdapter.notifyDataSetChanged();
    }
}
