/*
 * Right-hand button handler for the gallery picker popup. It closes the GridPopupWindow first and
 * only then calls the page's onRight, so onRight runs after dismissal.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.GridPopupWindow;

class GalleryRightListener implements View.OnClickListener {
    final GridPopupWindow dialog;
    final PageGalleryPicker page;

    GalleryRightListener(PageGalleryPicker pagegallerypicker, GridPopupWindow gridpopupwindow) {
        super();
        page = pagegallerypicker;
        this.dialog = gridpopupwindow;
    }

    public void onClick(View view) {
        dialog.dismiss();
        page.onRight();
    }
}
