/*
 * Forwards a click straight to PageApplyTrayeat.submitApply; it does no validation itself.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class ApplySubmitClickListener implements View.OnClickListener
{
    final PageApplyTrayeat page;

    ApplySubmitClickListener(PageApplyTrayeat parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.submitApply();
    }
}
