package com.velvafen.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Photo orientation from EXIF, turning bitmaps upright, and drawing views into bitmaps.
 */
public class BitmapRotateUtils {

    /**
     * The file to upload for a picked photo: a turned, screen-sized copy when the photo's EXIF
     * says it is rotated, otherwise the photo itself. Null when the file does not exist, so the
     * caller skips it.
     */
    public static String getUploadPath(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        int degree = readPictureDegree(path);
        if (degree != 0) {
            String rotatedPath = FileUtils.resetRotateBitmap(path, degree);
            if (rotatedPath != null) {
                return rotatedPath;
            }
        }
        return path;
    }

    public static int getRotationDegree(String path) {
        return readPictureDegree(path);
    }

    /**
     * 0, 90, 180 or 270; 0 also when the file has no EXIF data or cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A new bitmap turned clockwise by degree; the input itself when there is nothing to turn.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        return rotateBitmap(bitmap, degree);
    }

    /**
     * The view as it is drawn now, or null while it has no size.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap viewToBitmap(ImageView view) {
        return getViewBitmap(view);
    }
}
