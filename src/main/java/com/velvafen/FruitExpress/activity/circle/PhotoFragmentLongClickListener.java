/*
 * Long-click listener that consumes every long press by returning true, so no other long-click
 * handling runs.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

class PhotoFragmentLongClickListener implements View.OnLongClickListener{
    final PhotoFragment fragment;
    PhotoFragmentLongClickListener(PhotoFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
