/*
 * On tap, puts the locating text in the add-circle page's location view and makes its progress bar
 * visible, then calls toggleLocation on the application singleton.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.application.CommonApplication;

class PageAddCircleLocationClickListener implements View.OnClickListener {
    final PageAddCircle circle;

    PageAddCircleLocationClickListener(PageAddCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        circle.locationView.setText(circle.getString(R.string.string_text_locationing));
        circle.locationProgress.setVisibility(View.VISIBLE);
        CommonApplication.getInstance().toggleLocation();
    }
}
