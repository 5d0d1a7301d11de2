package com.velvafen.common.library.refreshlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView whose header views each fill a whole row above the items. Headers must be added
 * before setAdapter, which puts the header rows in front of the adapter's items.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private ArrayList<HeaderRow> headerRows = new ArrayList<HeaderRow>();
    /** Height of each header row in pixels; 0 lets the row wrap its header. */
    private int headerHeight = 0;
    /** As last requested; GridView keeps its own copy hidden. Set by GridView's constructor too. */
    private int numColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public void addHeaderView(View view) {
        HeaderRow row = new HeaderRow(getContext());
        row.addView(view);
        headerRows.add(row);
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(headerRows.isEmpty() || adapter == null ? adapter : new HeaderGridAdapter(adapter));
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /**
     * Cells per row; with AUTO_FIT, the count of the last layout.
     */
    private int getColumns() {
        int columns = numColumns > 0 ? numColumns : getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /**
     * Holds one header. It sits in the row's first cell but measures to the grid's full width.
     */
    private class HeaderRow extends FrameLayout {

        HeaderRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridView grid = GridViewWithHeaderAndFooter.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            if (headerHeight > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty cell beside a header row, as high as the row.
     */
    private static class HeaderFiller extends View {

        private final View row;

        HeaderFiller(Context context, View row) {
            super(context);
            this.row = row;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
        }
    }

    /**
     * The header rows (one header cell and its fillers each) followed by the wrapped adapter's
     * items. Header cells are neither clickable nor recycled.
     */
    private class HeaderGridAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int getHeaderCells() {
            return headerRows.size() * getColumns();
        }

        @Override
        public int getCount() {
            return getHeaderCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = getHeaderCells();
            return position < cells ? null : adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = getHeaderCells();
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = getHeaderCells();
            return position >= cells && adapter.isEnabled(position - cells);
        }

        @Override
        public int getItemViewType(int position) {
            int cells = getHeaderCells();
            return position < cells ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = getHeaderCells();
            if (position < cells) {
                HeaderRow row = headerRows.get(position / getColumns());
                return position % getColumns() == 0 ? row : new HeaderFiller(getContext(), row);
            }
            return adapter.getView(position - cells, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
