/*
 * Builds a vertical group of settings rows from a list of PanelItem. setItems inflates one row per
 * item, picks its background from its place in the group, fills in the title, detail, arrow and
 * icon, and tags the row with the item id. The click listener is kept in a field and put on every
 * row, so it can be set before or after setItems, and a handler can read the item id from the
 * clicked view's tag.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

import java.util.List;

/**
 * A group of settings rows stacked vertically. Each row is tagged with its item id, and the
 * panel's click listener goes onto every row.
 */
public class SettingsPanel extends LinearLayout {

    private View.OnClickListener clickListener;

    public SettingsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setItems(List<PanelItem> items) {
        // Clears the old rows so that a repeated call replaces the group instead of adding to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            PanelItem item = items.get(i);
            // Passing false inflates the row with the panel's layout params but does not attach
            // it, so it can be set up before addView below.
            View row = inflater.inflate(item.big ? R.layout.settings_item_big : R.layout.settings_item, this, false);
            // The first and last rows get the rounded ends of the group.
            if (items.size() == 1) {
                // A single item is both the first and the last row, so it is checked first and
                // gets a one-row background.
                row.setBackgroundResource(R.drawable.selector_setting_single);
            } else if (i == 0) {
                row.setBackgroundResource(R.drawable.selector_setting_top);
            } else if (i == items.size() - 1) {
                row.setBackgroundResource(R.drawable.selector_setting_bottom);
            } else {
                row.setBackgroundResource(R.drawable.selector_setting_mid);
            }
            ((TextView) row.findViewById(R.id.item_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.item_detail)).setText(item.detail);
            row.findViewById(R.id.item_arrow).setVisibility(item.showArrow ? VISIBLE : GONE);
            ImageView icon = (ImageView) row.findViewById(R.id.item_icon);
            if (item.icon != null) {
                icon.setImageDrawable(item.icon);
            } else {
                icon.setVisibility(GONE);
            }
            // The id is boxed to an Integer, so a click handler reads it back with getTag().
            row.setTag(item.id);
            // Uses the listener stored by setOnClickListener; it is null if none has been set yet,
            // and a later setOnClickListener call reaches these rows.
            row.setOnClickListener(clickListener);
            addView(row);
        }
    }

    /**
     * Goes onto the rows, not the panel, so the clicked view carries the item id.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        // Updates the rows that already exist, while rows built later take the listener from the
        // field; the panel itself gets no listener.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    public static class PanelItem {
        int id;
        String title;
        String detail;
        boolean showArrow;
        Drawable icon;
        /** Uses the taller row layout. */
        boolean big;

        /**
         * Shorthand for a normal-height row with no icon.
         */
        public PanelItem(int id, String title, String detail, boolean showArrow) {
            this(id, title, detail, showArrow, null, false);
        }

        public PanelItem(int id, String title, String detail, boolean showArrow, Drawable icon, boolean big) {
            this.id = id;
            this.title = title;
            this.detail = detail;
            this.showArrow = showArrow;
            this.icon = icon;
            this.big = big;
        }
    }
}
