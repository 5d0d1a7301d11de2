/*
 * Opens the photo browser on the images of an order's status entries, starting at the image of the
 * clicked status; statuses without a desc_url are left out of the list.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.circle.PagePhotoBrownser;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.StatusEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

class OrderPhotoListener implements View.OnClickListener {

    final PageOrderDetail page;
    
    final OrderEntity order;
    
    final StatusEntity status;
    
    /*
     * constructs a listener with given parent and entities
     * */
    OrderPhotoListener(final PageOrderDetail page, final OrderEntity order, final StatusEntity status) {
        this.page = page;
        this.order = order;
        this.status = status;
    }
    
    @Override
    public void onClick(final View view) {
        final List<String> urlList = new ArrayList<String>();
        int selectedIndex = 0;
        // index counts only statuses that have an image, so it stays equal to each entry's
        // position in urlList.
        int index = 0;
        for (final StatusEntity item : (ArrayList<StatusEntity>) order.statusList) {
            if (CommonUtils.isNotBlank(item.desc_url)) {
                urlList.add(item.getImage(true));
                // Example: statuses A (image), B (none) and C (image, clicked) give urlList [A, C]
                // and pos 1; with no match pos stays 0, and with duplicate URLs the last match
                // wins.
                if (item.desc_url.equalsIgnoreCase(status.desc_url)) {
                    selectedIndex = index;
                }
                index++;
            }
        }
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", (ArrayList<String>) urlList);
        bundle.putInt("pos", selectedIndex);
        FileUtils.startActivityWithBundle(page.mContext, PagePhotoBrownser.class, bundle);
    }
}
