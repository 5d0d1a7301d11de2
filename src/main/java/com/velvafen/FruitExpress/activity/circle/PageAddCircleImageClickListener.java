/*
 * Handles taps on the add-circle page's image grid, hiding the keyboard first in every case. A
 * view tagged with "del" removes one real image (type 0) and hands the rest back to the page.
 * Otherwise the view id gives an adapter position: a type 5 item opens the take-photo menu, and
 * any other item opens the photo browser over the URLs of all type 0 images at that position.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

class PageAddCircleImageClickListener implements View.OnClickListener {
    final PageAddCircle circle;

    PageAddCircleImageClickListener(PageAddCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        circle.hideKeyboard(circle.contentEdit);
        String tag = (String) v.getTag();
        if (tag != null && tag.contains("del")) {
            // The index is the text after the first underscore, e.g. tag "del_2" gives 2, and it
            // indexes the filtered list built below, not the adapter.
            int index = Integer.parseInt(tag.split("_")[1]);
            ArrayList<ImageEntity> list = new ArrayList<ImageEntity>();
            List<ImageEntity> clist = circle.imageAdapter.getItems();
            // Only type 0 entries are copied, so entries of other types, such as type 5, are left
            // out before the removal and are not passed to setImages.
            for (int i = 0; i < clist.size(); i++) {
                if (clist.get(i).type == 0) {
                    list.add(clist.get(i));
                }
            }
            list.remove(index);
            circle.setImages(list);
        } else {
            // View ids are offset by 6000 from adapter positions, e.g. id 6003 gives position 3.
            int pos = v.getId() - 6000;
            ImageEntity bitv = (ImageEntity) circle.imageAdapter.getItem(pos);
            if (bitv.type == 5) {
                circle.showTakePhotoMenu();
                return;
            } else {
                List<ImageEntity> list = circle.imageAdapter.getItems();
                ArrayList<String> list_url = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    ImageEntity entity = list.get(i);
                    if (entity.type == 0) {
                        list_url.add(entity.desc_url);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", list_url);
                // pos is the adapter position, while the URL list holds only type 0 entries, so
                // the two indices match only while no other type comes before the tapped item.
                bundle.putInt("pos", pos);
                FileUtils.startActivityWithBundle(circle.mContext, PagePhotoBrownser.class, bundle);
            }
        }
    }
}
