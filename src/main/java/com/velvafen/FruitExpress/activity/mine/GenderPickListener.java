/*
 * Handles the submit click of the gender picker opened from the profile list. It logs the view's
 * tag, then sends it to the profile page's updateUser as the "gender" field of a one-entry map.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

class GenderPickListener implements View.OnClickListener {
    final ProfileItemClickListener parent;

    GenderPickListener(ProfileItemClickListener profileitemclicklistener) {
        super();
        parent = profileitemclicklistener;
    }

    public void onClick(View view) {
        String s = (String) view.getTag();
        Logger.debug("", (new StringBuilder()).append("gender = ").append(s).toString());
        HashMap hashmap = new HashMap();
        hashmap.put("gender", s);
        parent.page.updateUser(hashmap);
    }
}
