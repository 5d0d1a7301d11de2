/*
 * Selects tab 0 on PageSns when clicked, passing true to selectTab.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

class SnsFirstTabClickListener implements View.OnClickListener {
    final PageSns snsPage;

    SnsFirstTabClickListener(PageSns pagesns) {
        snsPage = pagesns;
    }

    public void onClick(View view) {
        snsPage.selectTab(0, true);
    }
}
