/*
 * Click listener that keeps an order detail page reference; its onClick is empty, so clicks change
 * nothing.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class NoOpClickListenerThree implements View.OnClickListener {
    
    final PageOrderDetail page;
    
    NoOpClickListenerThree(final PageOrderDetail page) {
        this.page = page;
    }
    
    @Override
    public void onClick(final View view) {
    }
    
}
