/*
 * Runs on the fragment's handler once a download file is saved. It sets the progress text to 100%
 * and hides the loading layout. If the activity is still live, it decodes the saved path into the
 * view; a null path shows a failure toast.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;
import android.widget.Toast;

import com.velvafen.FruitExpress.R;

class PhotoFragmentLoadDoneRunnable implements Runnable  {
    final String result;
    final PhotoFragment.ImageDownloadTask task;
    PhotoFragmentLoadDoneRunnable(PhotoFragment.ImageDownloadTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.fragment.progressText.setText("100%");
        task.fragment.loadingLayout.setVisibility(View.GONE);
        if ((task.fragment.getActivity() != null) && (!task.fragment.getActivity().isFinishing())) {
            if (result != null) {
                task.fragment.loadBitmapFromPath(result);
            } else {
                Toast.makeText(task.fragment.getActivity(), R.string.string_toast_loadimg_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
