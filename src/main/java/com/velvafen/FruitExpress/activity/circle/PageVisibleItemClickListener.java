/*
 * When an item is picked, returns its position as "visible" under result code 1000, not RESULT_OK,
 * and finishes the picker.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PageVisibleItemClickListener implements AdapterView.OnItemClickListener {
    final PageVisible page;
    PageVisibleItemClickListener(PageVisible page){
        this.page=page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("visible", position);
        page.setResult(1000, intent);
        page.finish();
    }
}
