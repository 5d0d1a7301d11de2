/*
 * Handles taps on images in the gallery picker's popup grid. page.maxCount decides between two
 * modes: picking one image at once, or toggling a bounded multi-selection held in
 * page.selectedPaths and keyed by path.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.adapter.CheckableGridAdapter;
import com.velvafen.FruitExpress.entity.CheckItem;
import com.velvafen.common.widget.GridPopupWindow;

class GalleryCheckItemClickListener implements AdapterView.OnItemClickListener {
    final GridPopupWindow dialog;

    final PageGalleryPicker page;

    GalleryCheckItemClickListener(PageGalleryPicker pagegallerypicker, GridPopupWindow gridpopupwindow) {
        super();
        page = pagegallerypicker;
        this.dialog = gridpopupwindow;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        CheckItem checkitem = (CheckItem) adapterview.getItemAtPosition(i);
        // With a limit of one, a tap picks and submits at once. The popup closes, the item is
        // stored, and submitSelection runs, while isCheck is left untouched.
        if (page.maxCount == 1) {
            dialog.dismiss();
            page.selectedPaths.put(checkitem.path, checkitem);
            page.submitSelection();
        } else {
            // A selected path is removed. A new path is added only while fewer than maxCount are
            // held. For example, with maxCount 3 and three paths stored, a fourth tap returns with
            // nothing changed.
            if (page.selectedPaths.containsKey(checkitem.path)) {
                page.selectedPaths.remove(checkitem.path);
            } else if (page.selectedPaths.size() >= page.maxCount) {
                return;
            } else {
                page.selectedPaths.put(checkitem.path, checkitem);
            }
            // isCheck is flipped only after the map changed, so the redrawn cell and the finish
            // button match the map.
            checkitem.isCheck = !checkitem.isCheck;
            CheckableGridAdapter.bindCheckState(view, page.mVolleyHelper, page.mContext, checkitem, false);
            page.updateFinishButton(dialog);
        }
    }
}
