package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class NickRetryListener implements View.OnClickListener {
    
    /**
     * the page holding this listener
     */
    final PageChangeNick page;

    /**
     * Constructs a listener with assigned parent page
     */
    NickRetryListener(final PageChangeNick page)
	{
        this.page = page;
    }

    /**
     * Re-runs the nick page request on each click. It keeps no state of its own.
     */
    @Override
    public void onClick(final View view) {
        // just execute the request when clicked
        page.request();
    }
    
}
