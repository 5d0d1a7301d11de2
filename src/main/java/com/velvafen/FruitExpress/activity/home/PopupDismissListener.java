/*
 * Resets the category page's drop-down icons whenever the popup this listener is attached to
 * closes.
 */
package com.velvafen.FruitExpress.activity.home;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PageCategoryFruitListEx page;

    PopupDismissListener(PageCategoryFruitListEx page) {
        this.page = page;
    }

    public void onDismiss() {
        this.page.resetDropDownIcons();
    }
}
