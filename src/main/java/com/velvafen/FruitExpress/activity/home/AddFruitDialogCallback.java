/*
 * Runs when the fruit popup on PageCategoryFruitListEx is dismissed. It updates the fruit, stores
 * it in the cart and refreshes the page's cart count. It then broadcasts two actions and closes
 * the popup a moment later.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.mesh.MeshPopupWindow;
import com.velvafen.common.widget.mesh.MeshPopupWindow.DismissCallback;

class AddFruitDialogCallback implements DismissCallback
{
    final PageCategoryFruitListEx page;
    final FruitEntity entity;
    final MeshPopupWindow dialog;

    AddFruitDialogCallback(PageCategoryFruitListEx parent, FruitEntity fruit, MeshPopupWindow pw)
    {
        this.page = parent;
        this.entity = fruit;
        this.dialog = pw;
    }

    @Override
    public void onDismiss()
    {
        entity.isCheck = true;
        // nCount is set from CommonUtils.parseVersionCode applied to the spec string. isCheck and
        // nCount are both assigned before CartDao.saveFruit, so the save receives the updated
        // fields.
        entity.nCount = CommonUtils.parseVersionCode(entity.spec);
        CartDao.saveFruit(entity);
        page.updateCartCount();
        // The "notify_main" and "notify_add_fruit" broadcasts go out only after the save and the
        // cart count update.
        CommonUtils.broadcastAction(page.mContext, "notify_main");
        CommonUtils.broadcastAction(page.mContext, "notify_add_fruit");
        // 延迟关闭对话框
        page.mHandler.postDelayed(new DismissDialogTask(AddFruitDialogCallback.this), 10);
    }
}
