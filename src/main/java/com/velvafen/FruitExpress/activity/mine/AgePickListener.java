/*
 * Handles the submit click of the birthday picker opened from the profile list. It puts the
 * clicked view's tag string under "age" in a one-entry map and passes that map to the profile
 * page's updateUser.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import java.util.HashMap;

class AgePickListener implements View.OnClickListener {
    final ProfileItemClickListener parent;

    AgePickListener(ProfileItemClickListener profileitemclicklistener) {
        super();
        parent = profileitemclicklistener;
    }

    public void onClick(View view) {
        String s = (String) view.getTag();
        HashMap hashmap = new HashMap();
        hashmap.put("age", s);
        parent.page.updateUser(hashmap);
    }
}
