/*
 * Tells the checkable grid adapter which items should show as checked. An item passes only when
 * the picker's selectedPaths map holds its path. A null item or a null map gives false.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.velvafen.FruitExpress.adapter.CheckableGridAdapter;
import com.velvafen.FruitExpress.entity.CheckItem;

class GalleryCheckFilter implements CheckableGridAdapter.CheckFilter {
    final PageGalleryPicker page;

    GalleryCheckFilter(PageGalleryPicker pagegallerypicker) {
        super();
        page = pagegallerypicker;
    }

    @Override
    public boolean accept(CheckItem checkitem) {
        // selected items are keyed by their path
        return checkitem != null && page.selectedPaths != null && page.selectedPaths.containsKey(checkitem.path);
    }
}
