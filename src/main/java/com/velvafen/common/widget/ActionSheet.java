/*
 * Builds a full-width popup sheet from an inflated layout and shows it at the bottom of the
 * window. initButtons or inflateLayout inflates the content. It then gives each button named in an
 * id array the same click listener, tagged with its array position, and setupPopup wires the
 * optional tap-to-dismiss areas and creates the PopupWindow. The listener is read while wiring, so
 * setButtonClickListener has to be called before either inflate method. show, dismiss, setTitle,
 * showButton and setButtonText all need one of the inflate methods to have run first.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

public final class ActionSheet {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private View.OnClickListener buttonClickListener;

    /**
     * Button ids handled by initButtons; a listener can read the tag, 0 for btn_camera up to 2 for
     * btn_cancel, to tell which button was pressed.
     */
    private static final int[] PHOTO_ACTION_BUTTONS = {
            R.id.btn_camera, R.id.btn_photo, R.id.btn_cancel
    };

    /**
     * Id arrays for inflateLayout; the layout passed with one must contain every id listed, since
     * the wiring loop casts each lookup to Button and uses it without a null check.
     */
    public static final int[] CALL_ACTION_BUTTONS = {
            R.id.btn_call, R.id.btn_msg, R.id.btn_cancel
    };

    public static final int[] SHARE_ACTION_BUTTONS = {
            R.id.btn_edit, R.id.btn_follow, R.id.btn_share, R.id.btn_cancel
    };

    public static final int[] CALL_MSG_CANCEL_BUTTONS = {
            R.id.btn_call, R.id.btn_msg, R.id.btn_cancel
    };

    public static final int[] EDIT_DELETE_BUTTONS = {
            R.id.btn_edit, R.id.btn_delete, R.id.btn_cancel
    };

    public static final int[] MSG_DELETE_BUTTONS = {
            R.id.btn_msg, R.id.btn_delete, R.id.btn_cancel
    };

    public static final int[] COPY_BUTTONS = {
            R.id.btn_copy, R.id.btn_cancel
    };

    public static final int[] CHECK_APPLY_BUTTONS = {
            R.id.btn_check, R.id.btn_apply, R.id.btn_cancel
    };

    public static final int[] SESSION_TIMELINE_BUTTONS = {
            R.id.btn_session, R.id.btn_timeline, R.id.btn_cancel
    };

    public static final int[] LEFT_RIGHT_BUTTONS = {
            R.id.btn_left, R.id.btn_right
    };
    public static final int[] ALL_PAY_SEND_REV_BUTTONS = {
            R.id.btn_all, R.id.btn_pay, R.id.btn_send, R.id.btn_rev, R.id.btn_cancel
    };

    public ActionSheet(Context context) {
        this.context = context;
    }

    /**
     * 获取所有按钮并设置点击事件
     */
    public void initButtons() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_pricker_layout, null);
        for (int i = 0; i < PHOTO_ACTION_BUTTONS.length; i++) {
            Button btn = (Button) contentView.findViewById(PHOTO_ACTION_BUTTONS[i]);
            // The tag is the button's position in the array, so listeners switch on 0, 1, 2 and
            // not on view ids.
            btn.setTag(i);
            btn.setOnClickListener(buttonClickListener);
        }

        setupPopup();

    }

    /**
     * Looks up the id at this position in SHARE_ACTION_BUTTONS, so valid indexes are 0 to 3 and
     * that id must exist in the current content view.
     */
    public void showButton(int index) {
        Button btn = (Button) contentView.findViewById(SHARE_ACTION_BUTTONS[index]);
        btn.setVisibility(View.VISIBLE);
    }

    public void setButtonText(int index, int strId) {
        Button btn = (Button) contentView.findViewById(SHARE_ACTION_BUTTONS[index]);
        btn.setText(strId);
    }

    public void setTitle(String title) {
        TextView txtTitle = (TextView) contentView.findViewById(R.id.title_text);
        txtTitle.setText(title);
    }

    public void inflateLayout(int layoutId, int[] buttonIds) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        for (int i = 0; i < buttonIds.length; i++) {
            Button btn = (Button) contentView.findViewById(buttonIds[i]);
            btn.setTag(i);
            btn.setOnClickListener(buttonClickListener);
        }

        setupPopup();
    }

    private void setupPopup() {
        // Both tap areas are optional; a layout without them simply has no tap-to-dismiss region,
        // and either one, when present, calls dismiss.
        View cancelView = contentView.findViewById(R.id.white_layout);
        if (cancelView != null) {
            cancelView.setOnClickListener(new CancelClickListener(this));
        }
        View outsideView = contentView.findViewById(R.id.white_layout1);
        if (outsideView != null) {
            outsideView.setOnClickListener(new OutsideClickListener(this));
        }
        // The window is created only when none exists yet; later calls skip this block and keep
        // the existing PopupWindow.
        if (popupWindow == null) {
            // The last argument makes the window focusable; together with outside touch and a
            // background drawable, touches outside the sheet close it.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setOutsideTouchable(true);
            // Semi-transparent black ARGB fill behind the sheet.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        }
    }

    /**
     * 显示Sheet
     */
    public void show(View anchor) {
        // Does nothing before an inflate method has run or while the sheet is already showing, so
        // repeated taps do not open a second window.
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        buttonClickListener = listener;
    }
}
