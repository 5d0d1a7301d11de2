/*
 * On tap, opens PageVisible for a result under request code 4660, passing the page's current
 * visibleIndex as "visible" so the picker can preselect it.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.os.Bundle;
import android.view.View;

import com.velvafen.common.utils.FileUtils;

class PageAddCircleVisibleClickListener implements View.OnClickListener {
    final PageAddCircle circle;
    PageAddCircleVisibleClickListener(PageAddCircle circle){
        this.circle=circle;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        bundle.putInt("visible",circle.visibleIndex);
        FileUtils.startActivityForResult(circle, PageVisible.class, bundle, 4660);
    }
}
