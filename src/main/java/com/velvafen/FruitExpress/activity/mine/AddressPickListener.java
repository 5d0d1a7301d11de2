/*
 * Handles the submit click of the city picker opened from the profile list. It takes the clicked
 * view's tag string and sends it to the profile page's updateUser as the "address" field.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import java.util.HashMap;

class AddressPickListener implements View.OnClickListener {
    final ProfileItemClickListener parent;

    AddressPickListener(ProfileItemClickListener profileitemclicklistener) {
        super();
        parent = profileitemclicklistener;
    }

    public void onClick(View view) {
        String s = (String) view.getTag();
        HashMap hashmap = new HashMap();
        hashmap.put("address", s);
        parent.page.updateUser(hashmap);
    }
}
