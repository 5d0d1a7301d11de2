/*
 * Confirm action of the exit dialog built in BaseActivity.onExit: it closes the dialog, reports
 * the process shutdown to the analytics library, then finishes the activity.
 */
package com.velvafen.common.library.base;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;
import com.umeng.analytics.MobclickAgent;

class ExitClickListener implements View.OnClickListener
{
    final BaseActivity activity;
    final AlertDialogHelper dialog;

    ExitClickListener(BaseActivity activity, AlertDialogHelper dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        MobclickAgent.onKillProcess(activity.mContext);

        activity.finish();
    }
}
