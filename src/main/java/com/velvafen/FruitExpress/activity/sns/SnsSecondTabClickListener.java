/*
 * Selects tab 1 on PageSns when clicked, passing true to selectTab.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

class SnsSecondTabClickListener implements View.OnClickListener {
    final PageSns snsPage;

    SnsSecondTabClickListener(PageSns pagesns) {
        snsPage = pagesns;
    }

    public void onClick(View view) {
        snsPage.selectTab(1, true);
    }
}
