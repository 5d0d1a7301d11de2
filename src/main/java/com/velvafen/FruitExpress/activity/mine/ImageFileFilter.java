package com.velvafen.FruitExpress.activity.mine;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
    final GalleryScanTask task;

    ImageFileFilter(GalleryScanTask galleryscantask) {
        super();
        task = galleryscantask;
    }

    /**
     * Keeps the JPEG and PNG files of a folder, the two types the gallery scan queries.
     */
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
