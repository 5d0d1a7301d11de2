/*
 * Repeats a click while a view is held: each run queues itself again after the delay and then
 * fires the listener. It stops once the state's view is cleared.
 */
package com.velvafen.emoji;

import android.os.SystemClock;

class RepeatClickRunnable implements Runnable {

    final EmojiconsFragment.RepeatTouchState state;

    RepeatClickRunnable(EmojiconsFragment.RepeatTouchState state) {
        this.state = state;
    }

    @Override
    public void run() {
        if (state.view != null) {
            // Removes pending callbacks tokened by the view, so only one repeat stays queued.
            state.handler.removeCallbacksAndMessages(state.view);
            state.handler.postAtTime(this, state.view, SystemClock.uptimeMillis() + state.delay);
            state.listener.onClick(state.view);
        }
    }
}
