/*
 * Queries MediaStore for JPEG and PNG images ordered by date_modified and groups them by parent
 * folder. For each new folder it lists the image files through ImageFileFilter, stores the names
 * in page.folderImages, adds the count to page.currentIndex and builds an ImageFolder. Results
 * reach the UI only through page.mHandler, as one early batch and one final full list.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

class GalleryScanTask implements Runnable {
    final PageGalleryPicker page;

    GalleryScanTask(PageGalleryPicker pagegallerypicker) {
        super();
        page = pagegallerypicker;
    }

    public void run() {
        List list = new ArrayList();
        // Holds folder paths already seen, so each folder is listed and counted once even though
        // the cursor returns one row per image.
        HashSet hashset = new HashSet();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = page.getContentResolver().query(uri, null, "mime_type=? or mime_type=?", new String[] {
            "image/jpeg", "image/png"
        }, "date_modified");
        do {
            if (!cursor.moveToNext())
                break;
            String s = cursor.getString(cursor.getColumnIndex("_data"));
            File file = (new File(s)).getParentFile();
            String s1 = file.getAbsolutePath();
            if (!hashset.contains(s1)) {
                hashset.add(s1);
                PageGalleryPicker.ImageFolder imagefolder = page.new ImageFolder();
                imagefolder.setPath(s1);
                imagefolder.setRelativePath(s);
                // When File.list returns null, the folder is skipped: it gets no folderImages
                // entry and no ImageFolder.
                String as[] = file.list(new ImageFileFilter(this));
                if (as != null) {
                    page.folderImages.put(s1, Arrays.asList(as));
                    int i = as.length;
                    // currentIndex sums image counts across folders. For example, folders of 5 and
                    // 3 images add 8.
                    page.currentIndex = i + page.currentIndex;
                    imagefolder.setCount(i);
                    list.add(imagefolder);
                    // Fires only when the eighth folder is added, and it posts a copy so the list
                    // can keep growing.
                    if (list.size() == 8)
                        page.mHandler.postDelayed(new GalleryBatchRunnable(this, new ArrayList(list)), 0L);
                }
            }
        } while (true);
        cursor.close();
        // The final post carries the whole list, including the first eight folders, after a 500 ms
        // delay.
        page.mHandler.postDelayed(new GalleryFinishRunnable(this, list), 500L);
    }
}
