/*
 * Opens the tapped image folder in the gallery picker. It passes the ImageFolder at the tapped
 * position to the page's showFolder.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final PageGalleryPicker page;

    GalleryItemClickListener(PageGalleryPicker pagegallerypicker) {
        super();
        page = pagegallerypicker;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Taps are ignored while the page has no base context.
        if (page.getBaseContext() == null) {
            return;
        } else {
            PageGalleryPicker.ImageFolder imagefolder = (PageGalleryPicker.ImageFolder) adapterview.getItemAtPosition(i);
            page.showFolder(imagefolder);
            return;
        }
    }
}
