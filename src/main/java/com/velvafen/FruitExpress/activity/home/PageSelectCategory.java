/*
 * Category picker screen. It loads a paged category list, caching the first page and posting
 * LoadCategoryListTask 150 ms later. Any category passed in under the "entity" extra is kept as
 * selectedCategory. The adapter reports choices to CategorySelectCallback, and the confirm button
 * goes to CategoryConfirmListener.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.CategorySelectAdapter;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

public class PageSelectCategory extends SwipeBackActivity {
    /**
     * Assigned in getMyAdapter. onCreate sets its listener right after initListView, so the
     * adapter must exist by then.
     */
    CategorySelectAdapter categoryAdapter;
    /**
     * Starts as the category passed under "entity", or null when the intent has no extras.
     */
    FruitCateEntity selectedCategory;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.page_select_redpackage;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        categoryAdapter = new CategorySelectAdapter(mContext);
        return categoryAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_category);
        showLeftButton();
        initListView();
        Bundle args = getIntent().getExtras();
        if(args != null){
            selectedCategory = (FruitCateEntity)args.getSerializable("entity");
        }
        categoryAdapter.listener = new CategorySelectCallback(this);
        findViewById(R.id.item_sure).setOnClickListener(new CategoryConfirmListener(this));
        request();
    }


    @Override
    protected void request(){
        if(isRefresh){
            pageIndex = 1;
        }
        LoadingEntity mLoadingEntity = new LoadingEntity();
        mLoadingEntity.isList  = true;
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = mLoadingEntity;
        request.description = "category.GetCategoryList";
        request.name = "category.GetCategoryList";
        // Same paging pattern as the other lists here: page 1 is cached, and only page 1 sets
        // isRefresh and posts LoadCategoryListTask.
        request.setCacheLocal(pageIndex == 1);
        HashMap<String,String> requestParams = new HashMap<String, String>();
        addPagerInfo(requestParams);
        request.addJsonParam("category.GetCategoryList",requestParams);
        requestHttp(request);
        if(pageIndex == 1){
            isRefresh = true;
            mHandler.postDelayed(new LoadCategoryListTask(this),150);
        }
    }
}
