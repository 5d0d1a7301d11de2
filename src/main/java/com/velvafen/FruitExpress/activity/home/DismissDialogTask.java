/*
 * Runnable posted by AddFruitDialogCallback; when run, it dismisses the popup that callback holds.
 */
package com.velvafen.FruitExpress.activity.home;

class DismissDialogTask implements Runnable
{
    final AddFruitDialogCallback listener;

    DismissDialogTask(AddFruitDialogCallback callback)
    {
        this.listener = callback;
    }

    @Override
    public void run()
    {
        listener.dialog.dismiss();
    }
}
