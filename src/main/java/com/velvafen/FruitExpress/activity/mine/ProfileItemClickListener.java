/*
 * Dispatches taps on the profile settings list by row position. A row either shows the photo menu,
 * opens another page, or shows a popup picker whose submit listener writes back through
 * page.updateUser. The SettingItem at the position supplies the current value given to popups and
 * editor pages. Positions 1 and 7, and any above 9, do nothing.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.activity.home.PageCreateStore;
import com.velvafen.FruitExpress.activity.home.PageStoreDetail;
import com.velvafen.FruitExpress.activity.login.PageForgot;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.BirthdayPickerPopup;
import com.velvafen.common.widget.CityPickerPopup;
import com.velvafen.common.widget.GenderPickerPopup;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final PageProfile page;

    ProfileItemClickListener(PageProfile pageprofile) {
        super();
        page = pageprofile;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The item is read before the switch, so every tapped position, including ignored ones,
        // must be a valid adapter index.
        final SettingItem item = (SettingItem) page.adapter.getItem(i);
        switch (i) {
        default:
            break;
        case 0:
            page.showTakePhotoMenu();
            break;

        case 2:
            // The nickname row passes the current text under "value" to PageChangeNick. Row 6 does
            // the same for PageChangeSign.
            Bundle bundle1 = new Bundle();
            bundle1.putString("value", item.detail);
            FileUtils.startActivityWithBundle(page.mContext, PageChangeNick.class, bundle1);
            break;

        case 3:
            // Rows 3, 4 and 5 share one pattern. Each builds a popup with the current value, shows
            // it on rootLayout, then attaches a submit listener that holds this object so the
            // listener can reach page.
            GenderPickerPopup genderpickerpopup = new GenderPickerPopup(page.mContext, item.detail);
            genderpickerpopup.showAtLocation(page.rootLayout, 80, 0, 0);
            genderpickerpopup.setSubmitListener(new GenderPickListener(this));
            break;

        case 4:
            BirthdayPickerPopup birthdaypickerpopup = new BirthdayPickerPopup(page.mContext, item.detail);
            birthdaypickerpopup.showAtLocation(page.rootLayout, 80, 0, 0);
            birthdaypickerpopup.setOnSubmitListener(new AgePickListener(this));
            break;

        case 5:
            CityPickerPopup citypickerpopup = new CityPickerPopup(page.mContext, item.detail);
            citypickerpopup.showAtLocation(page.rootLayout, 80, 0, 0);
            citypickerpopup.setOnSubmitListener(new AddressPickListener(this));
            break;

        case 6:
            Bundle bundle = new Bundle();
            bundle.putString("value", item.detail);
            FileUtils.startActivityWithBundle(page.mContext, PageChangeSign.class, bundle);
            break;

        case 8:
            Bundle bundle2 = new Bundle();
            FileUtils.startActivityWithBundle(page.mContext, PageForgot.class, bundle2);
            break;
        case 9:
            // With no stored store id this row opens store creation. Otherwise it opens the store
            // detail with the id under "storeId".
            String storeId = UserInfoManager.getStoreId();
            if (CommonUtils.isBlank(storeId)) {
                FileUtils.startActivity(page.mContext, PageCreateStore.class);
            } else {
                Bundle bundle3 = new Bundle();
                bundle3.putString("storeId", storeId);
                FileUtils.startActivityWithBundle(page.mContext, PageStoreDetail.class, bundle3);
            }
        }
    }
}
