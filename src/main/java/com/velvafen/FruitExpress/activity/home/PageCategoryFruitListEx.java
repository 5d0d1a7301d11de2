/*
 * Shows the fruit of one category in a paged list, with two drop-down tabs (category and sort
 * order), a cart badge, and a plus button on each item that adds fruit with an animation. onCreate
 * reads the chosen category from the intent, wires the tabs and cart button, builds the list,
 * fills the badge and calls request. request asks for one page filtered by sortIndex and
 * selectedCategory, and it also asks for the category list while none is held yet. requestFinish
 * stores that list with a synthetic "all" entry first. The two drop-down adapters read the shared
 * fields categories, selectedCategory and sortIndex to draw and highlight their rows.
 */
package com.velvafen.FruitExpress.activity.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.BitmapRotateUtils;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.DropDownMenu;
import com.velvafen.common.widget.mesh.MeshPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PageCategoryFruitListEx extends SwipeBackActivity {

    /**
     * Comes from the "entity" intent extra, or is set to the synthetic "all" entry in
     * requestFinish when no extra was given; its type picks web view mode, its strId is sent as
     * cate_id and its name drives highlighting in CategoryAdapter.
     */
    FruitCateEntity selectedCategory;
    /**
     * Position in R.array.sort_array; sent as the "sort" parameter and compared with row positions
     * in SortAdapter.
     */
    int sortIndex = 0;
    CategoryAdapter categoryAdapter;
    /**
     * Stays empty until a response carries a non-empty cateList; while empty, showDropDown does
     * nothing and request keeps adding category=1.
     */
    private ArrayList categories = new ArrayList();
    private TextView cartCountView;
    private View buyLayout;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_category_fruitlist;
    }

    @Override
    protected boolean isCustomTitle() {
        return true;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        FruitListAdapter adapter = new FruitListAdapter(mContext, mVolleyHelper);
        // Read once, when the adapter is built, so it follows selectedCategory at that moment;
        // with no intent extra it is false.
        adapter.useWebView = selectedCategory != null && selectedCategory.type == 1;
        adapter.enablePlusButton();
        adapter.setPlusListener(new FruitImageCallback(this));
        return adapter;
    }

    /**
     * Refuses fruit from the user's own store (user id equal to the store's user_id, ignoring
     * case) before checking login, and then treats is_alive == 1 as sold out. Otherwise it logs an
     * "addfruit" analytics event with count 1, broadcasts "notify_main" and animates a snapshot of
     * the item image toward buyLayout.
     */
    void onPlusClick(FruitEntity fruitEntity, ImageView viewImg) {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (fruitEntity != null && userEntity != null && fruitEntity.storeEntity != null && userEntity.strId
                .equalsIgnoreCase(fruitEntity.storeEntity.user_id)) {
            showToast(R.string.string_not_buy_selfs);
        } else if (isLogin(true) && fruitEntity != null) {
            if (fruitEntity.is_alive == 1) {
                showToast(R.string.string_toast_soldempty);
            } else {
                // 统计商品操作
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "fruit");
                map.put("count", "1");
                MobclickAgent.onEvent(mContext, "addfruit", map);

                CommonUtils.broadcastAction(mContext, "notify_main");
                // 上下移动动画
                Bitmap bitmapSilder = BitmapRotateUtils.viewToBitmap(viewImg);
                // When the image cannot be turned into a bitmap, no popup is shown, so
                // AddFruitDialogCallback is never attached and does not run.
                if (bitmapSilder != null) {
                    MeshPopupWindow popupWindow = new MeshPopupWindow(mContext, layoutView.getWidth(), layoutView.getHeight(), bitmapSilder);
                    popupWindow.setDismissCallback(new AddFruitDialogCallback(this, fruitEntity,
                            popupWindow));
                    popupWindow.showTop(layoutView, viewImg, buyLayout);
                }
            }
        }
    }

    /**
     * Sums nCount over every cart entry; for example, entries with counts 2 and 3 show "5". An
     * empty cart hides the badge, and when logged out the badge is left as it was.
     */
    final void updateCartCount() {
        if (isLogin()) {
            ArrayList fruitEntities = GlobalDatas.getCartList(true);
            if (fruitEntities.size() == 0) {
                cartCountView.setVisibility(View.GONE);
            } else {
                cartCountView.setVisibility(View.VISIBLE);
                int totalCount = 0;
                for (Iterator iter = fruitEntities.iterator(); iter
                        .hasNext(); ) {
                    FruitEntity fruitEntity = (FruitEntity) iter.next();
                    totalCount += fruitEntity.nCount;
                }
                cartCountView.setText(totalCount + "");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            selectedCategory = (FruitCateEntity) bundle.getSerializable("entity");
        }

        setTitle(R.string.string_title_category_list);
        Button btnRight = (Button) this.findViewById(R.id.btn_middle);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new SearchEntryClickListener(this));

        // Until categories arrive, the first tab (index 0) shows the name of the category passed
        // in.
        if (selectedCategory != null) {
            setCategoryName(selectedCategory.name, 0);
        }

        // The loop index is the tab index that showDropDown later gets: 0 opens the category menu,
        // 1 the sort menu.
        for (int i = 0; i < TAB_IDS.length; i++) {
            View container = this.findViewById(TAB_IDS[i]);
            container.setOnClickListener(new CategoryFruitClickListener(this, i));
        }

        cartCountView = (TextView) this.findViewById(R.id.item_count);
        buyLayout = this.findViewById(R.id.item_buy_layout);
        buyLayout.setOnClickListener(new HomeNavClickListener(this));
        showLeftButton();
        initListView();
        // Must run after cartCountView is looked up above, since it writes to that view.
        updateCartCount();

        request();
    }

    /**
     * Does nothing, even for the sort tab, until the category list has loaded. Index 0 builds a
     * fresh CategoryAdapter each time; any other index gets a SortAdapter. The tab arrow then
     * flips to point up while the menu is open.
     */
    void showDropDown(int index, View container) {
        if (categories.size() == 0) return;

        DropDownMenu menu = new DropDownMenu(this, container.getWidth());
        if (index == 0) {
            categoryAdapter = new CategoryAdapter();
            menu.setAdapter(categoryAdapter);
            menu.setOnItemClickListener(new CategoryItemClick(this, index, menu));
        } else {
            menu.setAdapter(new SortAdapter());
            menu.setOnItemClickListener(new SortItemClick(this, index, menu));
        }
        menu.setOnDismissListener(new PopupDismissListener(this));
        menu.show(container);
        ImageView imageView = (ImageView) container.findViewById(R.id.item_icon);
        imageView.setImageResource(R.drawable.ic_dropdown_triangle_up);

    }

    /**
     * Order matters: index 0 is the category tab and index 1 the sort tab, in showDropDown,
     * setCategoryName and the click listeners.
     */
    private static final int[] TAB_IDS = new int[]{R.id.item_all,
            R.id.item_sort};

    /**
     * Turns every tab arrow back to pointing down, undoing the up arrow set in showDropDown.
     */
    final void resetDropDownIcons() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            View container = this.findViewById(TAB_IDS[i]);
            ImageView imageView = (ImageView) container.findViewById(R.id.item_icon);
            imageView.setImageResource(R.drawable.ic_dropdown_triangle_down);
        }
    }

    /**
     * index picks the tab from TAB_IDS, so 0 relabels the category tab.
     */
    void setCategoryName(String txt, int index) {
        View container = this.findViewById(TAB_IDS[index]);
        TextView textView = (TextView) container.findViewById(R.id.item_name);
        textView.setText(txt);
    }

    @Override
    protected void request() {
        // A refresh starts again from page 1 before addPagerInfo adds the paging parameters.
        if (isRefresh) {
            pageIndex = 1;
        }

        LoadingEntity loadingEntity = new LoadingEntity();
        loadingEntity.isList = true;

        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.description = "category.GetCategoryFruitList";
        request.name = "category.GetCategoryFruitList";

        HashMap<String, String> paramMap = new HashMap<String, String>();
        addPagerInfo(paramMap);
        paramMap.put("sort", sortIndex + "");
        // Since categories fill only from a non-empty cateList, the flag is sent on every request
        // until such a list arrives.
        if (categories.size() == 0) {
            paramMap.put("category", "1");
        }
        if (selectedCategory != null) {
            paramMap.put("cate_id", selectedCategory.strId);
        }

        request.addJsonParam("category.GetCategoryFruitList", paramMap);

        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Only successful responses tagged with this request's description are handled here.
        if (request.isSuccess() && request.description != null) {
            if (request.description.equalsIgnoreCase("category.GetCategoryFruitList")) {
                ArrayList cateList = (ArrayList) request.getExtra("cateList");
                // An absent or empty cateList leaves the old categories alone. Otherwise the list
                // is rebuilt with "all" at position 0; for example, a reply with [A, B] gives
                // [all, A, B].
                if (cateList != null && cateList.size() > 0) {
                    categories.clear();
                    FruitCateEntity allEntity = new FruitCateEntity();
                    allEntity.name = getString(R.string.string_all_product);
                    categories.add(allEntity);
                    categories.addAll(cateList);
                    // Keeps a category passed in by intent and falls back to "all" only when none
                    // was given; this also means selectedCategory is non-null whenever categories
                    // is non-empty.
                    if (selectedCategory == null) {
                        selectedCategory = allEntity;
                    }
                }
            }
        }
    }

    /**
     * Rows come from R.array.sort_array in resource order, so a row position is the sort index
     * itself.
     */
    public final class SortAdapter extends BaseAdapter {
        private ArrayList items = new ArrayList(5);

        public SortAdapter() {
            String[] sortAry = getResources().getStringArray(R.array.sort_array);
            for (int i = 0; i < sortAry.length; i++) {
                items.add(sortAry[i]);
            }
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through the tag holder and colours the row whose position equals
         * sortIndex differently from the rest.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Object view = convertView;
            SortItemHolder sortItemHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.popupmenu_item, null);
                sortItemHolder = new SortItemHolder();

                ((View) view).setTag(sortItemHolder);

                sortItemHolder.nameView = (TextView) ((View) view).findViewById(R.id.item_name);
            } else {
                sortItemHolder = (SortItemHolder) ((View) view).getTag();
            }

            String name = (String) items.get(position);

            sortItemHolder.nameView.setText(name);

			/*
             * 设置某个条目为选择状态
			 */
            if (sortIndex == position) {
                sortItemHolder.nameView.setTextColor(0xff458b00);
            } else {
                sortItemHolder.nameView.setTextColor(0xff323232);
            }

            return (View) view;
        }

        private final class SortItemHolder {
            TextView nameView;
        }
    }

    /**
     * Reads categories live, so it always shows the list as last rebuilt by requestFinish.
     */
    public final class CategoryAdapter extends BaseAdapter {

        public int getCount() {
            return categories.size();
        }

        public Object getItem(int position) {
            return categories.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Object view = convertView;
            CategoryItemHolder categoryItemHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.popupmenu_item, null);
                categoryItemHolder = new CategoryItemHolder();

                ((View) view).setTag(categoryItemHolder);


                categoryItemHolder.nameView = (TextView) ((View) view).findViewById(R.id.item_name);

            } else {
                categoryItemHolder = (CategoryItemHolder) ((View) view).getTag();
            }

            // selectedCategory is non-null here because this menu only opens once categories is
            // non-empty. Rows are matched by name ignoring case, so two categories with the same
            // name are both highlighted.
            FruitCateEntity entity = (FruitCateEntity) categories.get(position);

            categoryItemHolder.nameView.setText(entity.name);

			/*
			 * 设置某个条目为选择状态
			 */
            if (entity.name.equalsIgnoreCase(selectedCategory.name)) {
                categoryItemHolder.nameView.setTextColor(0xff458b00);
            } else {
                categoryItemHolder.nameView.setTextColor(0xff323232);
            }

            return (View) view;
        }

        private final class CategoryItemHolder {
            TextView nameView;
        }
    }
}
