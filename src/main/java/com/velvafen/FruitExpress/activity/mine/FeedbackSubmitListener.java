/*
 * Submit button handler for the feedback page. Each click calls the page's request and makes no
 * checks of its own.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {
    final PageFeedback page;

    FeedbackSubmitListener(PageFeedback pagefeedback) {
        super();
        page = pagefeedback;
    }

    public void onClick(View view) {
        page.request();
    }
}
