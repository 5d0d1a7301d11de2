/*
 * Shows a ListView in a popup directly below an anchor view, with a width fixed by the caller and
 * a height that wraps the list. Callers supply the adapter and the item click listener. The
 * dismiss listener lets them react when the menu closes.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvafen.FruitExpress.R;

public class DropDownMenu {
    private Context context;
    private ListView listView;
    private PopupWindow popupWindow;

    public DropDownMenu(Context context, int width) {
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_dropdownmenu, null);

        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set on the window; on older Android releases PopupWindow needs one for
        // outside touches to close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);

    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor, 0, 0);
        // Focus and outside touch are changed after the window is already showing, so update() is
        // called to apply them to the live window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
