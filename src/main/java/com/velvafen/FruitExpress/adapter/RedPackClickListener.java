/*
 * Passes a tap on a red pack row to the RedPackSelectAdapter's listener, with that row's pack. It
 * does nothing while no listener is set.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.entity.RedPackageEntity;

class RedPackClickListener implements View.OnClickListener {
    final RedPackSelectAdapter adapter;
    final RedPackageEntity pack;

    RedPackClickListener(RedPackSelectAdapter adapter, RedPackageEntity pack) {

        this.adapter = adapter;
        this.pack = pack;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(pack);
        }
    }
}
