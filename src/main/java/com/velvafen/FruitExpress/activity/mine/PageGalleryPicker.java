/*
 * Lets the user pick images from folders on external storage and returns their paths to the
 * calling activity. onCreate reads an optional "limitCount" extra, sets up the list adapter and
 * calls loadImages, which checks storage, shows progress and hands the scan to GalleryScanTask on
 * a background thread. showFolder opens a GridPopupWindow over the file names stored in
 * folderImages for one folder path. Its listeners and updateFinishButton keep the count in both
 * finish buttons in step. selectedPaths is shared by those listeners and this class; its keys are
 * the chosen image paths, and submitSelection turns them into the result list.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.GalleryAdapter;
import com.velvafen.FruitExpress.entity.CheckItem;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.GridPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PageGalleryPicker extends BaseActivity {

    /**
     * Defaults to 9 and is replaced only when a non-blank "limitCount" extra is present.
     */
    int maxCount = 9;
    /**
     * Keys are full image paths; only the keys are read when the result is built, so its size is
     * the selection count.
     */
    HashMap selectedPaths = new HashMap();
    /**
     * Maps a folder path to the list of file names inside it; showFolder joins each name to the
     * path to get a full image path.
     */
    HashMap folderImages = new HashMap();
    GalleryAdapter adapter;
    int currentIndex = 0;

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.string_title_gallery);
        showLeftButton();
        setButtonTitle(1, R.string.string_title_finish);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String temp = bundle.getString("limitCount");
            if(CommonUtils.isNotBlank(temp)) {
                // The extra must be a decimal integer string, since Integer.parseInt throws
                // NumberFormatException on anything else.
                maxCount = Integer.parseInt(temp);
            }
        }

        VolleyHelper.clearCache();

        mListView = (ListView)findViewById(R.id.listview);
        adapter = new GalleryAdapter(this, mVolleyHelper);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new GalleryItemClickListener(this));
        loadImages();
    }

    @Override
    protected void onRight() {
        // An empty selection only shows a toast and keeps the page open.
        if (selectedPaths.size()==0) {
            showToast(R.string.string_title_image_null);
            return;
        }

        submitSelection();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 完成选择，返回所选图片
     */
    public void submitSelection() {
        VolleyHelper.clearCache();
        ArrayList<String> selectedImages = new ArrayList<String>();
        // HashMap iteration order is unspecified, so the returned list does not follow the order
        // in which the images were picked.
        for(Map.Entry entry : (Set<Map.Entry>)(selectedPaths.entrySet())) {
            String imagePath = (String)entry.getKey();
            selectedImages.add(imagePath);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", selectedImages);
        // The result uses code 110, not RESULT_OK, so the caller has to match on 110 to read the
        // "list" extra.
        setResult(110, intent);
        finish();
    }

    public void updateFinishButton(GridPopupWindow gridPopup) {
        int itemCount = selectedPaths.size();

        String title = getString(R.string.string_title_finish);
        // With no selection the plain label is used; with 3 selected it becomes the finish label
        // followed by "(3)". The popup and this page's right button get the same text.
        if(itemCount > 0) {
            title = getString(R.string.string_title_finish)+"("+itemCount+")";
        }
        gridPopup.setRightText(title);
        setButtonTitle(1, title);
    }

    public void showFolder(ImageFolder imageFolder) {
        if(!FileUtils.isSdcardMounted()) {
            showToast(R.string.string_title_sdcard_null);
            return;
        }

        String path = imageFolder.getPath();
        Logger.debug(TAG, "path = "+path);
        ArrayList<CheckItem> checkList = new ArrayList<CheckItem>();

        // A folder with no entry in folderImages yields an empty grid rather than an error.
        List<String> images = (List<String>)folderImages.get(path);
        if(images != null) {
            for(int i = 0; i < images.size(); i++) {
                String fileName = images.get(i);

                CheckItem checkItem = new CheckItem();
                checkItem.path = path+File.separator+fileName;
                // Every item starts unchecked, even when its path is already in selectedPaths.
                checkItem.isCheck = false;
                checkList.add(checkItem);
            }
        }

        GridPopupWindow gridPopup = new GridPopupWindow(mContext, mVolleyHelper);
        gridPopup.setRightText(getString(R.string.string_title_finish));
        gridPopup.show(layoutView);
        gridPopup.setTitle(imageFolder.getFileName());
        // Overwrites the plain label set just above with the current count, so a selection made in
        // an earlier folder shows here too.
        updateFinishButton(gridPopup);
        gridPopup.setData(checkList, false);
        gridPopup.setRightClickListener(new GalleryRightListener(this,gridPopup));
        gridPopup.setItemListener(new GalleryCheckFilter(this));
        gridPopup.setOnItemClickListener(new GalleryCheckItemClickListener(this, gridPopup));
    }

    /**
     * 加载目录
     */
    private void loadImages() {
        if(!FileUtils.isSdcardMounted()) {
            showToast(R.string.string_title_sdcard_null);
            return;
        }

        showProgress();

        // The scan is handed to GalleryScanTask on a new thread, so it runs off the UI thread.
        new Thread(new GalleryScanTask(this)).start();
    }

    /**
     * Describes one image folder: its absolute path, a relative path used by getUrl, the folder
     * name taken from the path, and an image count.
     */
    public class ImageFolder {
        public String path;
        public String relativePath;
        public String fileName;
        public int count;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
            // The name is everything after the last '/'. For example, "/sdcard/DCIM/Camera" gives
            // "Camera". A path with no '/' gives index -1 and so the whole string, and a trailing
            // '/' gives an empty name.
            int index = path.lastIndexOf("/");
            fileName = path.substring(index+1);
        }

        public String getUrl() {
            // Prefixes the relative path with a fixed loopback address on port 8080; if
            // relativePath was never set, the URL ends in "null".
            return "http://127.0.0.1:8080/"+relativePath;
        }

        public void setRelativePath(String relativePath) {
            this.relativePath = relativePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
