/*
 * Base list adapter holding rows in one untyped ArrayList; the add, prepend, remove and clear
 * methods change that list and notify attached views. getView recycles row views through a tag
 * holder and leaves the layout, holder creation and binding to subclasses.
 */
package com.velvafen.common.library.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected VolleyHelper volleyHelper;
    public String timeStamp;
    public Activity activity;
    protected LayoutInflater inflater;
    protected ArrayList items;

    public BaseListAdapter(Context context, VolleyHelper volleyHelper) {
        // MD5 hex of the current time in milliseconds, computed once per adapter instance.
        this.timeStamp = FileUtils.md5Hex(System.currentTimeMillis() + "");
        this.volleyHelper = volleyHelper;

        activity = (Activity) context;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList();
    }

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public void setVolleyHelper(VolleyHelper helper) {
        volleyHelper = helper;
    }

    public List getItems() {
        return items;
    }

    public void addItems(List items) {
        // Null or empty lists are ignored, so no needless refresh is triggered.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItem(Object obj) {
        if (obj != null) {
            items.add(obj);
            notifyDataSetChanged();
        }
    }

    public void prependItems(List items) {
        if (items != null && items.size() > 0) {
            // Inserts at index 0 keeping the given list's order, e.g. [c,d] prepended to [a,b]
            // gives [c,d,a,b].
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int index) {
        // Indexes at or past the end are skipped without a refresh.
        if (items != null && items.size() > index) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Passing false lets a caller clear and refill the list before one notifyDataSetChanged.
     */
    public void clearItems(boolean bNotify) {
        if (items != null) {
            items.clear();
            if (bNotify) {
                notifyDataSetChanged();
            }
        }
    }

    public void clearAll() {
        clearItems(true);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return items == null || position >= items.size() ? null : items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when items are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New views get the subclass layout and a holder stored as tag; recycled views reuse that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(getItemLayoutId(), null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The view id is idBase plus position, e.g. position 5 gives 99000005.
        convertView.setId(holder.idBase + position);

        return bindItemView(position, convertView, false);
    }


    abstract public int getItemLayoutId();

    abstract public ViewHolder createViewHolder(View rootView);

    abstract public View bindItemView(int position, View convertView, boolean bNewAdded);

    public class ViewHolder {
        public int idBase = 99000000;

    }


}
