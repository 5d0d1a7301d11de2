/*
 * Logout click handler: for a logged-in user it builds a confirmation dialog on the page's context
 * and wires button 1 to LogoutConfirmListener, which performs the logout.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.widget.AlertDialogHelper;

class LogoutClickListener implements View.OnClickListener {
    final PageMine page;

    LogoutClickListener(PageMine page){
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when isLogin(true) returns false.
        if (page.isLogin(true)) {
            AlertDialogHelper dialog = new AlertDialogHelper(page.mContext);
            dialog.setContentLayout(R.layout.layout_for_exit);
            dialog.setContentText(R.string.string_toast_logout);
            dialog.setButtonListener(1, new LogoutConfirmListener(this, dialog));
        }
    }
}
