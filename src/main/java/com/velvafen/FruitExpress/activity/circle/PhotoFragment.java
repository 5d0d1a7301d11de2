/*
 * Shows one image in a zoomable view, loaded in two passes. Shortly after the view is created, a
 * reduced pass draws from the shared bitmap cache or from disk, capping local files at 240x320.
 * scheduleLoad later runs a full pass; for a remote URL still missing, that pass starts an
 * AsyncTask that downloads the image into a cache .dat file. The task hands the saved path back to
 * the main thread, where loadBitmapFromPath decodes and caches it. The loaded flag stops repeated
 * full loads, onStop cancels any running download, and onDestroyView evicts the image from the
 * cache.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.BufferedRandomAccessFile;
import com.velvafen.common.library.Logger;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.BitmapRotateUtils;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.imagezoom.ImageViewTouch;
import com.velvafen.common.widget.imagezoom.ImageViewTouchBase;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PhotoFragment extends Fragment {
    TextView progressText;
    ImageViewTouch imageView;
    String imageUrl;
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    View rootView;
    /**
     * The running download; a new one cancels the old first, and the field is cleared in onStop
     * and when a downloaded path is loaded.
     */
    ImageDownloadTask loadTask;
    private String logTag = null;
    /**
     * Set when the remote branch of loadImage finds a bitmap or a downloaded file is shown; it
     * blocks further scheduleLoad passes and a second decode in showResult, and is reset on attach
     * and detach.
     */
    private boolean loaded;
    /**
     * Built when the fragment is created, so its posts run on that thread's looper; the background
     * download uses it to reach the views.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate----");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause----");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume----");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag, "onStart----");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logTag, "onStop----");
        // Cancelling here means a download never outlives a stop; onCancelled then hides the
        // loading layout.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "onDestroy----");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments, imageUrl stays null and every load step below is skipped, since each
        // checks for a non-blank URL.
        loaded = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString("url");
            logTag = "PhotoFragment" + bundle.getInt("pos");
        }
        Logger.debug(logTag, "onAttach----");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(logTag, "onDetach----");
        loaded = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Evicts under the same key that loadImage used: the part after the fixed prefix for local
        // paths, otherwise the full URL.
        if (CommonUtils.isNotBlank(imageUrl)) {
            int p = imageUrl.indexOf("http://127.0.0.1:8080/");
            if ((p != -1)) {
                String key = imageUrl.substring(p + "http://127.0.0.1:8080/".length());
                VolleyHelper.removeBitmap(key);
            } else {
                VolleyHelper.removeBitmap(imageUrl);
            }
        }
        Logger.debug(logTag, "onDestroyView---- ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debug(logTag, "onCreateView----" + "mUrl = " + imageUrl);
        rootView = inflater.inflate(R.layout.item_image_scale_layout, container, false);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.loading_layout);
        imageView = (ImageViewTouch)rootView.findViewById(R.id.touch_image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        progressText = (TextView)rootView.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar)rootView.findViewById(R.id.load_progress);
        imageView.setSingleTapListener(new PhotoFragmentFinishListener(this));
        imageView.setOnLongClickListener(new PhotoFragmentLongClickListener(this));
        // The reduced pass is posted to run 100 ms later on the handler, not inline while the view
        // is being built.
        handler.postDelayed(new PhotoFragmentLoadRunnable(this), 100);
        return rootView;
    }

    public void scheduleLoad() {
        // Repeated calls after a successful load do nothing; each call otherwise queues a full
        // pass 100 ms later.
        if (!loaded) {
            handler.postDelayed(new PhotoFragmentRetryRunnable(this), 100);
        }
    }

    void loadImage(boolean notFull) {
        // 0 for both limits means no cap, so only the reduced pass shrinks local files.
        final int MAX_WIDTH = notFull ? 240 : 0;
        final int MAX_HEIGHT = notFull ? 320 : 0;
        if (CommonUtils.isNotBlank(imageUrl)) {
            int p = imageUrl.indexOf("http://127.0.0.1:8080/");
            Bitmap bitmap = null;
            // URLs containing the fixed prefix are local files keyed by the remainder; this branch
            // never sets loaded, so each scheduleLoad checks the cache again and decodes from disk
            // if the image is not there.
            if ((p != -1)) {
                String key = imageUrl.substring(p + "http://127.0.0.1:8080/".length());
                bitmap = VolleyHelper.getBitmap(key);
                if (bitmap != null) {
                    updateImage(bitmap);
                } else {
                    bitmap = FileUtils.loadScaledBitmapByPath(null, key, MAX_WIDTH, MAX_HEIGHT);
                    // JPEG files are rotated by the degree read from the file, so that photos show
                    // upright.
                    if (key.contains(".jpeg") | key.contains(".jpg")) {
                        bitmap = BitmapRotateUtils.rotateBitmap(bitmap, BitmapRotateUtils.readPictureDegree(key));
                    }
                    if (bitmap != null) {
                        updateImage(bitmap);
                        // Only the full pass caches the local bitmap, so the 240x320 copy from the
                        // reduced pass never sits under the key in its place.
                        if (!notFull) {
                            VolleyHelper.putBitmap(key, bitmap);
                        }
                    }
                }
            } else {
                // Remote URLs try the cache, then loadScaledBitmap, and cache a hit under the URL
                // itself.
                bitmap = VolleyHelper.getBitmap(imageUrl);
                if (bitmap == null) {
                    bitmap = FileUtils.loadScaledBitmap(imageUrl);
                    if (bitmap != null) {
                        VolleyHelper.putBitmap(imageUrl, bitmap);
                    }
                }
                if (bitmap != null) {
                    loaded = true;
                } else if (!notFull) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                        loadTask = null;
                    }
                    loadTask = new ImageDownloadTask();
                    loadTask.execute(imageUrl);
                }
                // Called even with null, so updateImage can show a thumbnail while the download
                // runs.
                updateImage(bitmap);
            }
        }
    }

    /**
     * Runs on the main thread with a downloaded path: it clears loadTask to mark the download
     * finished, decodes the file with no size cap, caches it under imageUrl and records in loaded
     * whether it was shown.
     */
    boolean loadBitmapFromPath(String cachePath) {
        loadTask = null;
        Bitmap bitmap = FileUtils.loadScaledBitmapByPath(null, cachePath, 0, 0);
        boolean ret;
        if (bitmap != null) {
            VolleyHelper.putBitmap(imageUrl, bitmap);
        }
        ret = updateImage(bitmap);
        loaded = ret;
        return ret;
    }

    /**
     * A null bitmap makes the result false but still tries a thumbnail, keyed "#W0#H0" plus the
     * thumbnail path, from the cache and then from disk; the return value tells only whether the
     * requested bitmap was present.
     */
    private boolean updateImage(Bitmap bitmap) {
        boolean success = true;
        if (bitmap == null) {
            success = false;
            String key = "#W0#H0" + FileUtils.getThumbnailPath(imageUrl);
            bitmap = VolleyHelper.getBitmap(key);
            if (bitmap == null) {
                bitmap = FileUtils.loadBitmap(key);
            }
        }
        if (bitmap != null) {
            Logger.debug(logTag, "updateImage --- succ = ");
            Matrix matrix = new Matrix();
            imageView.setImageBitmap(bitmap, matrix.isIdentity() ? null : matrix, -1, -1);
        }
        return success;
    }

    /**
     * Downloads imageUrl into the cache .dat file and returns its path, or null on failure;
     * doInBackground runs off the main thread and the other callbacks run on it.
     */
    class ImageDownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Kept as a field so the posted runnables can reach the fragment's views through the task.
         */
        final PhotoFragment fragment = PhotoFragment.this;

        @Override
        protected String doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showProgress(values);
        }

        protected String downloadImage(String... url) {
            String result = null;
            String tmp_image;
            try {
                tmp_image = url[0];
                String file_name = FileUtils.getFileName(tmp_image);
                String dat_file = FileUtils.getCacheDatPath(file_name);
                // An existing .dat file for this name is returned without any network call.
                if (FileUtils.resolveExistingFile(dat_file) != null) {
                    return dat_file;
                }
            } catch (Exception e) {
                Logger.debug("", "e = " + e);
                return null;
            }
            // retry 2 gives at most two attempts. A non-200 response, a failed save or an
            // OutOfMemoryError goes on to the next attempt, while any other exception ends the
            // loop at once.
            int retry = 2;
            do {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpGet httpRequest = new HttpGet(tmp_image);
                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = httpResponse.getEntity();
                        InputStream is = entity.getContent();
                        long fileSize = entity.getContentLength();
                        if (is != null) {
                            result = saveStream(is, fileSize, tmp_image);
                        }
                        if (entity != null) {
                            entity.consumeContent();
                        }
                        if (result != null) {
                            break;
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    Logger.debug(logTag, "err = " + oom);
                } catch (Exception e) {
                    Logger.debug("", "e = " + e);
                    break;
                } finally {
                    // Each attempt builds its own client and shuts its connection manager down,
                    // even when the attempt failed.
                    httpClient.getConnectionManager().shutdown();
                }
            } while (--retry > 0);
            return result;
        }

        private String saveStream(InputStream inputStream, long fileSize, String tmp_image) {
            BufferedRandomAccessFile file = null;
            String cachePath = null;
            try {
                String file_name = FileUtils.getFileName(tmp_image);
                cachePath = FileUtils.getCacheDatPath(file_name);
                // The file goes to the cache .dat path for the URL's file name, the same path
                // downloadImage checks before downloading.
                file = new BufferedRandomAccessFile(cachePath, "rw", 13);
                if (file != null) {
                    byte[] buffer = new byte[8 * 1024];
                    int nRead = 0;
                    int nRead_Hash = 0;
                    int nBytes = 0;
                    int progress = 0;
                    long startTime = System.currentTimeMillis();
                    while ((nBytes = inputStream.read(buffer)) != -1) {
                        ++nRead;
                        Logger.debug(logTag, "saveRAFile()  nHashRead = " + nRead_Hash);
                        nRead_Hash += nBytes;
                        file.write(buffer, 0, nBytes);
                        // report progress every fourth chunk
                        if ((nRead & 3) == 0 && fileSize > 0) {
                            // E.g. 32768 bytes read of fileSize 100000 gives 32. A length of -1,
                            // meaning unknown, reports no progress.
                            progress = (int)((nRead_Hash / (float)fileSize) * 100);
                            publishProgress(progress);
                            handler.post(new PhotoFragmentProgressRunnable(this, progress));
                        }
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // The final percentage is published after the loop, e.g. 100000 bytes read of
                    // 100000 gives 100.
                    if (fileSize > 0) {
                        progress = (int)((nRead_Hash / (float)fileSize) * 100);
                        publishProgress(progress);
                    }
                    // Shifting right by 10 converts bytes to KB, e.g. 204800 gives 200.
                    Logger.debug(
                            logTag,
                            "saveRAFile() read net File: " + file.path + "    FileSize: "
                                    + Integer.toString((int)file.fileLength >> 10) + " (KB)"
                                    + "    Spend: "
                                    + ((System.currentTimeMillis() - startTime) / (double)1000)
                                    + "(s)");
                }
            } catch (Exception e) {
                Logger.debug(logTag, "saveRAFile()  Exception e = " + e);
                // On failure the path becomes null, so no load-done runnable is posted and the
                // task returns null.
                cachePath = null;
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        Logger.debug(logTag, "saveRAFile()  Exception e1 = " + e);
                    }
                }
            }
            // Hands the saved path to the main thread once the file is closed.
            if (cachePath != null) {
                handler.post(new PhotoFragmentLoadDoneRunnable(this, cachePath));
            }
            return cachePath;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Logger.debug(logTag, "onCancelled() ---- ");
            loadingLayout.setVisibility(View.GONE);
            if ((getActivity() != null) && (getActivity().isFinishing())) {
            }
        }

        protected void showResult(String result) {
            loadingLayout.setVisibility(View.GONE);
            Logger.debug(logTag, "onPostExecute()  result = " + result);
            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                if (result != null) {
                    // The load-done message from saveStream is queued before this result, so
                    // loaded is normally already set and the same file is not decoded twice.
                    if (!loaded) {
                        loadBitmapFromPath(result);
                    }
                } else {
                    // A null result means the download failed, which shows a toast unless the
                    // activity is gone or finishing.
                    Toast.makeText(getActivity(), R.string.string_toast_loadimg_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            Logger.debug(logTag, "onPreExecute() ---- ");
            // Shows the loading layout on the main thread before the background work starts.
            loadingLayout.setVisibility(View.VISIBLE);
        }

        protected void showProgress(Integer... values) {
            Logger.debug(logTag, "onProgressUpdate() ---- ");
            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                // values[0] is the percentage, e.g. 32 shows "32%".
                progressText.setText(values[0] + "%");
            }
        }
    }
}
