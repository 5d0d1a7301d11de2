/*
 * Posted from the download thread to show an interim percentage in the fragment's progress text,
 * e.g. 45 as "45%".
 */
package com.velvafen.FruitExpress.activity.circle;

class PhotoFragmentProgressRunnable implements Runnable{
    final int progress;
    final PhotoFragment.ImageDownloadTask task;
    PhotoFragmentProgressRunnable(PhotoFragment.ImageDownloadTask task,int progress){
        this.task=task;
        this.progress=progress;
    }

    @Override
    public void run() {
        task.fragment.progressText.setText(progress + "%");
    }
}
