/*
 * Handles a pick in the sort drop-down list. It stores the chosen index on the page, relabels the
 * tab at the stored position, closes the popup and reloads the list as a refresh.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.widget.DropDownMenu;

class SortItemClick implements AdapterView.OnItemClickListener {
    final PageCategoryFruitListEx page;

    final int position;

    final DropDownMenu popup;

    SortItemClick(PageCategoryFruitListEx page, int position, DropDownMenu popup) {
        this.page = page;
        this.position = position;
        this.popup = popup;
    }

    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // The row index is used directly as an index into sort_array, so the list rows must match
        // that array's order and length; picking row 2 shows sortNames[2].
        this.page.sortIndex = index;
        String[] sortNames = this.page.getResources().getStringArray(R.array.sort_array);
        this.page.setCategoryName(sortNames[index], this.position);
        this.popup.dismiss();
        this.page.isRefresh = true;
        this.page.request();
    }
}
