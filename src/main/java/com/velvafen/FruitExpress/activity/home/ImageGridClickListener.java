/*
 * Handles clicks in the PageAddFruit image grid. Every click first hides the keyboard of all seven
 * edit fields, then branches on the view's tag. A tag containing "del" removes an image, asking
 * for confirmation when its desc_url is non-blank and lacks the fixed prefix. Any other click uses
 * the view id to pick an adapter item, which opens either the take-photo menu or the photo
 * browser.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.circle.PagePhotoBrownser;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

class ImageGridClickListener implements View.OnClickListener
{
    final PageAddFruit page;

    ImageGridClickListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.hideKeyboard(page.nameEdit);
        page.hideKeyboard(page.descEdit);
        page.hideKeyboard(page.specEdit);
        page.hideKeyboard(page.priceEdit);
        page.hideKeyboard(page.oldPriceEdit);
        page.hideKeyboard(page.originEdit);
        page.hideKeyboard(page.contentEdit);
        String tag = (String) v.getTag();
        if (tag != null && tag.contains("del"))
        {
            // A delete tag has the form "del_2": the text after the first underscore is the index.
            String fetchPos = tag.split("_")[1];
            int selPosition = Integer.parseInt(fetchPos);
            // temp leaves out type-5 items, so selPosition indexes this filtered list, not the
            // adapter. For example, adapter [A, type-5, B] gives temp [A, B], and "del_1" picks B.
            final ArrayList<ImageEntity> temp = new ArrayList<ImageEntity>();
            List<ImageEntity> imageList = page.imageAdapter.getItems();
            for (int i = 0; i < imageList.size(); i++)
            {
                ImageEntity entity = imageList.get(i);
                if (entity.type != 5)
                {
                    temp.add(entity);
                }
            }
            final ImageEntity deletedEntity = temp.get(selPosition);
            // A non-blank desc_url without the fixed prefix needs a confirmed delete. Blank or
            // prefixed URLs are removed at once.
            if (CommonUtils.isNotBlank(deletedEntity.desc_url) && !deletedEntity.desc_url.contains("http://127.0.0.1:8080/"))
            {
                final AlertDialogHelper alertDialog = new AlertDialogHelper(page.mContext);
                alertDialog.setContentLayout(R.layout.layout_for_exit);
                alertDialog.setContentText(R.string.string_text_delete_image);
                // Button 1 runs DeleteImageConfirmListener, which stores selPosition as
                // deletePosition and calls deleteImage with this entity.
                alertDialog.setButtonListener(1, new DeleteImageConfirmListener(ImageGridClickListener.this, alertDialog, selPosition, deletedEntity));
            } else
            {
                // setImages receives the filtered copy minus the removed image.
                temp.remove(selPosition);
                page.setImages(temp);
            }
        } else
        {
            // The adapter position is the view id minus 6000; for example, id 6002 gives item 2.
            // Here type-5 items are counted.
            int position = v.getId() - 6000;
            ImageEntity entity = (ImageEntity) page.imageAdapter.getItem(position);
            if (entity.type == 5)
            {
                page.showTakePhotoMenu();
            } else
            {
                // The browser list holds only non-type-5 images with a non-blank desc_url.
                // Prefixed URLs are passed as they are; the rest go through getDescUrl(0).
                List<ImageEntity> imageList = page.imageAdapter.getItems();
                List<String> imgUrls = new ArrayList<String>();
                for (int i = 0; i < imageList.size(); i++)
                {
                    ImageEntity imageEntity = imageList.get(i);
                    if (imageEntity.type != 5)
                    {
                        if (CommonUtils.isNotBlank(imageEntity.desc_url))
                        {
                            if (imageEntity.desc_url.contains("http://127.0.0.1:8080/"))
                            {
                                imgUrls.add(imageEntity.desc_url);
                            } else
                            {
                                imgUrls.add(imageEntity.getDescUrl(0));
                            }
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) imgUrls);
                bundle.putInt("pos", position);
                FileUtils.startActivityWithBundle(page.mContext, PagePhotoBrownser.class, bundle);
            }
        }
    }
}
