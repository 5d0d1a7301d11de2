/*
 * Handles a pick in the category drop-down list. It records the chosen category on the page, shows
 * its name in the tab at the stored position, resets sorting to the first option, closes the popup
 * and reloads the list as a refresh.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.common.widget.DropDownMenu;

class CategoryItemClick implements AdapterView.OnItemClickListener {
    final PageCategoryFruitListEx page;

    final int position;

    final DropDownMenu popup;

    CategoryItemClick(PageCategoryFruitListEx page, int position, DropDownMenu popup) {
        this.page = page;
        this.position = position;
        this.popup = popup;
    }

    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        FruitCateEntity category = (FruitCateEntity) this.page.categoryAdapter.getItem(index);
        this.page.selectedCategory = category;
        this.page.setCategoryName(category.name, this.position);
        this.page.isRefresh = true;
        // Changing category always resets the sort index to 0 and relabels tab 1 with the first
        // sort_array entry, so that array must not be empty.
        this.page.sortIndex = 0;
        String[] sortNames = this.page.getResources().getStringArray(R.array.sort_array);
        this.page.setCategoryName(sortNames[this.page.sortIndex], 1);
        this.popup.dismiss();
        this.page.request();
    }
}
