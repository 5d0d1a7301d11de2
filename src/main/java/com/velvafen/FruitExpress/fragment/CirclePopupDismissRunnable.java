/*
 * Runnable that dismisses the praise popup held by the animation listener; it is posted when the
 * praise animation ends.
 */
package com.velvafen.FruitExpress.fragment;

class CirclePopupDismissRunnable implements Runnable
{
    final CirclePraiseAnimationListener listener;

    CirclePopupDismissRunnable( CirclePraiseAnimationListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        this.listener.popup.dismiss();
    }
}
