/*
 * Calls PageCreateStore.request whenever the attached view is clicked, so that page runs its
 * request again.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class RequestClickListener2 implements View.OnClickListener {
    final PageCreateStore store;

    RequestClickListener2(PageCreateStore store) {
        this.store = store;
    }

    public void onClick(View view) {
        this.store.request();
    }
}
