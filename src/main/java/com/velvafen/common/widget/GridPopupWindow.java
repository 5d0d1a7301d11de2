/*
 * Full-screen popup that slides in with a title bar, a back button, a right-hand action button and
 * a grid backed by CheckableGridAdapter. The constructor builds all of it. setData,
 * setItemListener and setOnItemClickListener feed the grid, and show places the window at the
 * bottom centre. The back button, the back key and dismiss all close the window.
 * GridPopupDismissListener then releases the adapter, grid, context and window, so each instance
 * can be shown only until its first dismissal.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.CheckableGridAdapter;
import com.velvafen.common.network.VolleyHelper;

import java.util.List;

/**
 * 弹出菜单
 */
public class GridPopupWindow {
    public PopupWindow popupWindow;
    Context context;

    private Button backButton;
    private Button rightButton;
    private TextView titleView;
    GridView gridView;
    CheckableGridAdapter adapter;

    public GridPopupWindow(Context context, VolleyHelper volleyHelper) {
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_grid_layout, null);
        // The last argument makes the window focusable; outside touches are ignored, so only the
        // back button, the back key or dismiss close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimSliderLeftRight);
        popupWindow.setClippingEnabled(true);

        popupWindow.setOnDismissListener(new GridPopupDismissListener(this));

        // The content view must be focusable in touch mode to receive the back key through
        // GridPopupKeyListener.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new GridPopupKeyListener(this));

        backButton = (Button) contentView.findViewById(R.id.btn_back);
        rightButton = (Button) contentView.findViewById(R.id.btn_right);
        titleView = (TextView) contentView.findViewById(R.id.top_title);
        gridView = (GridView) contentView.findViewById(R.id.gridView);
        adapter = new CheckableGridAdapter(context, volleyHelper);
        gridView.setAdapter(adapter);

        backButton.setOnClickListener(new GridPopupBackClickListener(this));
        // Default right-button listener; setRightClickListener replaces it.
        rightButton.setOnClickListener(new DelegatingClickListener(this));
    }

    public void setRightClickListener(View.OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String txt) {
        rightButton.setText(txt);
    }

    /**
     * Calls adapter.clearItems with the append flag, adds the new items, and calls adapter.reset
     * only when append is false.
     */
    public void setData(List data, boolean append) {
        adapter.clearItems(append);
        adapter.addItems(data);
        if(!append) {
            adapter.reset();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setItemListener(CheckableGridAdapter.CheckFilter filter){
        adapter.setFilter(filter);
    }

    public void show(View anchor) {
        // After dismissal popupWindow is null, so show does nothing.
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
}
