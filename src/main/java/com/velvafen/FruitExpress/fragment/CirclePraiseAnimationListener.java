/*
 * Waits for the praise animation to finish, then calls onPraise for the stored position. It
 * dismisses the popup through a CirclePopupDismissRunnable posted 10 ms later on the fragment's
 * handler.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.animation.Animation;

import com.velvafen.common.widget.CommentPopupWindow;

class CirclePraiseAnimationListener implements Animation.AnimationListener
{
    final int position;
    final CommentPopupWindow popup;
    final CircleFragment fragment;

    CirclePraiseAnimationListener( CircleFragment fragment, int position, CommentPopupWindow popup )
    {
        this.fragment = fragment;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        this.fragment.onPraise( this.position );
        // The dismissal is posted rather than done inline, so it runs after this animation
        // callback has returned.
        this.fragment.mHandler.postDelayed( new CirclePopupDismissRunnable( this ), 10 );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }
}
