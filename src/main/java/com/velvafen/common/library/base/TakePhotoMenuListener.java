/*
 * Handles the three buttons of the photo action sheet from showTakePhotoMenu, choosing by each
 * button's tag. Tag 0 launches the camera into a temp file, 1 opens the gallery picker, and 2 only
 * closes the sheet. Results return through BaseActivity.onActivityResult.
 */
package com.velvafen.common.library.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageGalleryPicker;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;

class TakePhotoMenuListener implements View.OnClickListener
{
    final BaseActivity activity;
    final ActionSheet menu;

    TakePhotoMenuListener(BaseActivity activity, ActionSheet menu)
    {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must be an integer string. Any value other than 0, 1 or 2 reaches default and
        // leaves the sheet open.
        switch (Integer.valueOf(v.getTag().toString()))
        {

            case 0:
            {
                menu.dismiss();
                // The current time in milliseconds makes each capture's file name different. The
                // path is stored before launch so onActivityResult can find the photo when the
                // camera returns no intent.
                Uri tempUri = FileUtils.createTempFileUri("camera_temp" + System.currentTimeMillis(), "jpg");
                activity.mCameraTempFile = tempUri.getPath();
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.putExtra("autofocus", true);
                intent1.putExtra("return-data", false);
                intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                activity.startActivityForResult(intent1, BaseActivity.RESULT_PICK_FROM_CAMERA);
                break;
            }
            case 1:
            {
                menu.dismiss();

                Bundle bundle = new Bundle();
                // The count is passed as a string, "1" by default.
                bundle.putString("limitCount", "" + activity.getPickerSize());
                FileUtils.startActivityForResult(activity, PageGalleryPicker.class, bundle, BaseActivity.RESULT_SELECT_PICTURE);

                break;
            }
            case 2:
            {
                menu.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
