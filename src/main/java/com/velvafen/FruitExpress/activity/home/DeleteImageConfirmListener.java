/*
 * Handles the confirm button of the image-delete prompt raised by ImageGridClickListener. It
 * closes the dialog and passes the chosen index and image on to the page.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.widget.AlertDialogHelper;

class DeleteImageConfirmListener implements View.OnClickListener
{
    final ImageGridClickListener listener;
    final AlertDialogHelper dialog;
    final int position;
    final ImageEntity entity;

    DeleteImageConfirmListener(ImageGridClickListener parent, AlertDialogHelper diag, int pos, ImageEntity img)
    {
        this.listener = parent;
        this.dialog = diag;
        this.position = pos;
        this.entity = img;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // deletePosition is stored first, so it is already in place when deleteImage runs.
        listener.page.deletePosition = position;
        listener.page.deleteImage(entity);
    }
}
