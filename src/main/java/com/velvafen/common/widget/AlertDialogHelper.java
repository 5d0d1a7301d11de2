/*
 * Wraps an AlertDialog that is created and shown as soon as the helper is built, then filled with
 * a custom layout. setContentLayout must come next: it installs the layout, sizes the window to
 * 80% of the display width, and looks up the left button, right button and content text that the
 * other setters use. The left button closes the dialog until setButtonListener(0, ...) replaces
 * that listener.
 */
package com.velvafen.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

public class AlertDialogHelper {

    private AlertDialog dialog;
    private Context context;

    private Button leftButton;
    private Button rightButton;
    private TextView contentText;
    private WindowManager.LayoutParams dialogParams;

    /**
     * The dialog is shown right away; the context must be an Activity, because applyLayout casts
     * it to one.
     */
    public AlertDialogHelper(Context context) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
        }

        this.context = context;
    }

    public void setCancelOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * 设置内容布局
     * @param layoutId
     */
    public void setContentLayout(int layoutId) {
        dialog.setContentView(layoutId);
        applyLayout();
    }

    private void applyLayout() {
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        dialogParams = dialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated: on a 1080-pixel-wide display the dialog is
        // 864 pixels wide.
        dialogParams.width = (int) (display.getWidth()*0.8);
        dialog.getWindow().setAttributes(dialogParams);

        // The layout must contain btn_left, btn_right and txtContent; btn_left is used immediately
        // below, and the others by the setters.
        leftButton = (Button) dialog.findViewById(R.id.btn_left);
        rightButton = (Button) dialog.findViewById(R.id.btn_right);
        contentText = (TextView) dialog.findViewById(R.id.txtContent);

        //添加关闭Dialog事件
        leftButton.setOnClickListener(new DialogLeftClickListener(this));
    }

    public void setTitle(String title) {
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
    }

    public void setContentText(int contentId) {
        contentText.setText(contentId);
    }

    public void setContentText(String content) {
        contentText.setText(content);
    }

    /**
     * Index 0 means the left button; any other value means the right one.
     */
    public void setButtonListener(int index, View.OnClickListener listener) {
        if (index == 0) {
            leftButton.setOnClickListener(listener);
        } else {
            rightButton.setOnClickListener(listener);
        }
    }

    public void setButtonText(int index, int textId) {
        if (index == 0) {
            leftButton.setText(textId);
        } else {
            rightButton.setText(textId);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
