/*
 * Reacts to adapter notifications for HorizontalListView. A change sets dataChanged while holding
 * the list's lock, the same monitor the gesture listener holds while updating nextX. An
 * invalidation resets the list. In both cases the list is then redrawn and a new layout is
 * requested.
 */
package com.velvafen.common.widget;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView list) {
        this.listView = list;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
