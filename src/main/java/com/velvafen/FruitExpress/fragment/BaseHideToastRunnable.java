/*
 * Runnable that hides the fragment's toast, so the hide can be posted to a handler later.
 */
package com.velvafen.FruitExpress.fragment;

class BaseHideToastRunnable implements Runnable
{
    final BaseFragment fragment;

    BaseHideToastRunnable( BaseFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.hideToast();
    }
}
