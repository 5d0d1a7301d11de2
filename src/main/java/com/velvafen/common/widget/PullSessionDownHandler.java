/*
 * Finishes a pull refresh on the handler's thread, picking the action from the owner's
 * refreshState rather than from the message.
 */
package com.velvafen.common.widget;

import android.os.Handler;
import android.os.Message;

class PullSessionDownHandler extends Handler {

    final PullSessionDownView owner;

    PullSessionDownHandler(PullSessionDownView owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // State 0 refreshes the header and resets it if visible. State 1 refreshes the footer and
        // scrolls back to restoreScrollY if visible. Other states do neither.
        switch (owner.refreshState) {
            case 0:
                if (owner.headerListener != null) owner.headerListener.onRefresh();
                if (owner.headerView.getVisibility() == android.view.View.VISIBLE) owner.resetHeader();
                break;
            case 1:
                if (owner.footerListener != null) owner.footerListener.onRefresh();
                if (owner.footerView.getVisibility() == android.view.View.VISIBLE) owner.scrollTo(0, owner.restoreScrollY);
                break;
        }
        // Runs for every state.
        owner.resetState();
    }
}
