/*
 * Base for the app's screens: onCreate builds the page, either the shared title-bar root with the
 * subclass layout below it or the subclass layout alone, and then init wires the title buttons and
 * a broadcast receiver. Paged list screens call initListView; PullRefreshListener then calls
 * request(), which subclasses override. requestHttp sends the request through HttpCallback, which
 * returns the response to parseResponse. parseResponse updates the shared paging state (pageIndex,
 * totalPage, isRefresh), fills mMyAdapter, runs the requestFinish hook and closes the refresh and
 * progress UI. The class also provides progress dialogs, toasts, a push popup, keyboard helpers
 * and a photo picker whose results reach onImagePicked.
 */
package com.velvafen.common.library.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.login.PageLogin;
import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.refreshlist.PullToRefreshListView;
import com.velvafen.common.network.MyIntentService;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.utils.LoadingDialog;
import com.velvafen.common.utils.NetworkUtil;
import com.velvafen.common.utils.SerializableMap;
import com.velvafen.common.widget.ActionSheet;
import com.velvafen.common.widget.AlertDialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Request code for the gallery picker that TakePhotoMenuListener opens; onActivityResult reads
     * the chosen paths from the "list" extra.
     */
    public static final int RESULT_SELECT_PICTURE = 0x202;

    /**
     * Sent as page_size by addPagerInfo.
     */
    public static final int PageSize = 20;
    public Context mContext;
    public String TAG = "BaseActivity";

    public Button leftButton;
    public Button rightButton;
    public TextView mTitle;
    private Toast mToast;

    /**
     * When true, stopProgress shows even the success message in the dialog instead of closing the
     * dialog silently.
     */
    protected void setFinishToast(boolean finishToast) {
        isFinishToast = finishToast;
    }

    private boolean isFinishToast = false;
    protected String getPageNameEx() {
        return this.getClass().getSimpleName();
    }

    /**
     * Used as the page key for the analytics page start in onResume and the page end in onPause,
     * so both calls report the same page.
     */
    protected abstract String getPageName();


    /**
     * Does nothing until initListView has set mListView.
     */
    protected void enableFastScroll() {
        if (null != mListView) {
            mListView.setFastScrollEnabled(true);
            mListView.setFocusable(true);
        }
    }



    protected void request() {
    }


    /**
     * Posts FinishActivityTask to mHandler, so the activity finishes 1.5 s later.
     */
    protected void onFinishWithDelay() {
        mHandler.postDelayed(new FinishActivityTask(this), 1500);
    }

    /**
     * Adds paging values as strings. Example: on the first load the values are page_size "20" and
     * page_index "1"; after processPager reads page 1 of 3, page_index becomes "2".
     */
    protected void addPagerInfo(HashMap params) {
        params.put("page_size", "" +PageSize);
        params.put("page_index", "" + pageIndex);
    }

    /**
     * Next page to request. onCreate and a pull-down reset it to 1, and processPager advances it
     * after each successful page.
     */
    public int pageIndex = 1;
    /**
     * Page count from the server's page info; it stays 0 until a page arrives, and while it is 0
     * parseResponse turns off load-more.
     */
    public int totalPage = 0;
    /**
     * True while a reload from page 1 is pending; processCommonList then clears the old items, and
     * completeRefresh resets the flag.
     */
    public boolean isRefresh = false;
    public Handler mHandler = new Handler();
    protected boolean isResume = false;


    /**
     * Hook called after every response, whether it failed or not, after the list has been filled
     * and before the refresh and progress UI closes.
     */
    protected void requestFinish(NetworkRequest response ) {

    }

    /**
     * Reads the page info stored under response.name + "_pageInfo". Example: nCurIndex 2 and
     * nTotalPage 3 give pageIndex 3, so more pages remain. nCurIndex 3 of 3 gives pageIndex 4,
     * which fails pageIndex <= totalPage in parseResponse and turns off load-more. With totalPage
     * 0, pageIndex is left as the server sent it.
     */
    protected void processPager( NetworkRequest response ) {
        if (null != response.name) {
            DataParser.PageInfo pageInfo = (DataParser.PageInfo) response
                    .getExtra(response.name + "_pageInfo");
            if (pageInfo != null) {
                pageIndex = pageInfo.nCurIndex;
                totalPage = pageInfo.nTotalPage;
                // A first page from the server counts as a refresh even if the request came from
                // pull-up, so processCommonList replaces the list instead of appending.
                if (pageIndex == 1) {
                    isRefresh = true;
                }

                if (pageIndex <= totalPage && totalPage > 0) {
                    pageIndex++;
                }
            }

        }
    }

    /**
     * Takes the items stored under response.name. When isRefresh is set, the adapter is cleared
     * before the new items are checked, so a reload that returns nothing leaves the list empty. An
     * empty result or one that is not a list sets loadingSucc on the loading entity to the no-data
     * string.
     */
    protected void processCommonList( NetworkRequest response ) {


        if (null != response.name) {
            Logger.debug(TAG, "processCommonList  isRefresh = " + isRefresh);
            if (isRefresh && null != mMyAdapter) {
                mMyAdapter.clearAll();
            }

            Object object = response.getExtra(response.name);

            if (null != object && object instanceof List) {
                List<Object> list = (List<Object>) object;

                if (null != list && list.size() > 0) {
                    if (null != mMyAdapter) {
                        mMyAdapter.addItems(list);
                    }

                } else {
                    if (null != response.loadingEntity) {
                        response.loadingEntity.loadingSucc = getString(R.string.string_data_null);
                    }
                }
            }else {
                if (null != response.loadingEntity) {
                    response.loadingEntity.loadingSucc = getString(R.string.string_data_null);
                }
            }
        }
    }

    /**
     * The order matters. processPager must run before processCommonList, because a first page sets
     * isRefresh, and that flag is what makes processCommonList clear the old items.
     * completeRefresh resets isRefresh, so it must come after the list work. On failure, the
     * pageIndex and totalPage from the last success decide whether load-more stays on.
     */
    protected void parseResponse(NetworkRequest response) {
        if (response.isSuccess()) {
            processPager( response);
            processCommonList( response);
        }

        requestFinish(response);
        // True while more pages remain. Example: totalPage 3 with pageIndex 3 gives true;
        // pageIndex 4 gives false.
        completeRefresh( totalPage > 0
                && pageIndex <= totalPage);
        stopProgress(response.getLoadingMessage(), response.isSuccess());

    }


    /**
     * When offline it shows the network toast, drops any pending refresh and closes the refresh
     * animation with load-more left on, and sends nothing. Otherwise the response comes back
     * through HttpCallback.
     */
    protected void requestHttp(NetworkRequest response ) {
        if (!isNetworkOk(true)) {
            isRefresh = false;
            completeRefresh(true);
            return;
        }

        response.request(mVolleyHelper, new HttpCallback(this));
    }

    /**
     * initListView installs whatever this returns; the default null leaves the list without an
     * adapter.
     */
    protected BaseListAdapter getMyAdapter() {
        return null;
    }

    protected PullToRefreshListView mPullListView;
    protected View layoutView;
    /**
     * Needs layoutView from onCreate, which must contain pull_listview; without that view, nothing
     * here is set up. Loading by pull-up or by scrolling starts off, and completeRefresh enables
     * it once the paging shows more pages.
     */
    protected void initListView() {
        mPullListView = (PullToRefreshListView) layoutView.findViewById(R.id.pull_listview);
        isRefresh = false;
        if (null != mPullListView) {
            mPullListView.setPullLoadEnabled(false);
            mPullListView.setScrollLoadEnabled(false);
            mPullListView.setOnRefreshListener(new PullRefreshListener(this));

            mListView = mPullListView.getRefreshableView();
            mListView.setDivider(null);

            headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header_for_listview, null);
            // The header container is added before setAdapter, as older ListView versions require;
            // addListHeader places views inside it.
            mListView.addHeaderView(headerView);
            mMyAdapter = getMyAdapter();
            mListView.setAdapter(mMyAdapter);
            setLastUpdateTime();
        }
    }


    public LinearLayout footerView;
    /**
     * If this is called before initListView, the adapter is only stored, and initListView then
     * replaces it with getMyAdapter().
     */
    protected void setAdapter(BaseListAdapter adapter){
        mMyAdapter = adapter;
        if (null != mListView)
            mListView.setAdapter(mMyAdapter);

    }

    /**
     * The parameter means more pages exist. Both the pull-down and pull-up animations end,
     * load-more follows the flag, the update label is refreshed, and isRefresh is always reset.
     */
    public void completeRefresh(boolean success) {
        if (null != mPullListView) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(success);
            mPullListView.setScrollLoadEnabled(success);
        }

        setLastUpdateTime();
        isRefresh = false;
    }



    /**
     * A time of 0 returns an empty label. Other times are formatted as month-day hour:minute in
     * the device's default time zone.
     */
    protected String formatDateTime(long time) {
        if (0 == time)
            return "";

        @SuppressLint("SimpleDateFormat") SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return mDateFormat.format(new Date(time));
    }

    protected void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        if (null != mPullListView)
            mPullListView.setLastUpdatedLabel(text);
    }


    public BaseListAdapter mMyAdapter;
    public ListView mListView;
    public LinearLayout headerView;

    protected int getLayoutId() {
        return 0;
    }

    /**
     * The loading dialog currently in use; it is null when stopProgress has closed it silently.
     */
    public LoadingDialog mProgressBarUtils;

    public void showProgress() {
        showProgress("加载中...");
    }


    public void showProgress(int stringId) {
        showProgress(getString(stringId));
    }

    /**
     * Any dialog already shown is hidden before a new one is created, so only the latest dialog is
     * referenced.
     */
    public void showProgress(String text) {
        if (null != mProgressBarUtils) {
            mProgressBarUtils.hide();

        }

        mProgressBarUtils = new LoadingDialog(this);
        mProgressBarUtils.show(text);
    }

    /**
     * If isFinishToast is false and the text matches the success string, ignoring case, the dialog
     * is hidden and dropped without a message. Otherwise an existing dialog shows the text with
     * the success flag and stays referenced. When there is no dialog, nothing happens.
     */
    public void stopProgress( String text, boolean success) {

        if (!isFinishToast && null != text && text.equalsIgnoreCase(getString(R.string.string_toast_succ) )&& null != mProgressBarUtils ){
            mProgressBarUtils.hide();
            mProgressBarUtils = null;
            return;
        }
        if (null != mProgressBarUtils) {
            mProgressBarUtils.showResult(text, success);
        }

    }

    //用于标识窗口是否有自己的titlebar
    protected boolean isCustomTitle() {
        return false;
    }


    /**
     * beforeInit runs before any layout is built. init runs last, after mVolleyHelper exists, so
     * requests started from an init override have a helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        pageIndex = 1;
        beforeInit();
        if (!isCustomTitle()) {
            setContentView(R.layout.root_layout);
            rootLayout = (RelativeLayout) findViewById(R.id.root_view);

            layoutView = LayoutInflater.from(this).inflate(getLayoutId(), null);



            if (null != rootLayout && null != layoutView) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.common_titlebar);
                // Inserts the subclass layout at child position 1 of root_view, sized to fill the
                // space below common_titlebar.
                rootLayout.addView(layoutView, 1, params);
            }
        } else {

            layoutView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            setContentView(layoutView);

        }
        mVolleyHelper = new VolleyHelper(this);
        init();
    }

    public VolleyHelper mVolleyHelper;
    public RelativeLayout rootLayout;

    /**
     * Hides the dialog but keeps its reference, releases the network helper and closes any push
     * popup.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != mProgressBarUtils ) {
            mProgressBarUtils.hide();

        }

        if (null != mVolleyHelper) {
            mVolleyHelper.release();
        }

        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            mPopupWindow = null;

        }
    }


    protected void beforeInit() {

    }

    /**
     * Default action of the left title button, through BackClickListener.
     */
    public 	void onBack() {
        finish();
    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * Views that the layout lacks stay null; the show and set button methods below need them
     * present. The receiver listens for the "onBroadcast" action and is unregistered in onDestroy.
     */
    protected void init() {

        mTitle = (TextView) findViewById(R.id.top_title);

        leftButton = (Button) findViewById(R.id.btn_back);

        if (null != leftButton)
            leftButton.setOnClickListener(new BackClickListener(this));

        rightButton = (Button) findViewById(R.id.btn_right);

        if (null != rightButton)
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRight();
                }
            });

        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        broadcastReceiver = new PushBroadcastReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onBroadcast");
        registerReceiver(broadcastReceiver, filter);

    }

    /**
     * The push popup currently on screen; at most one is kept, and a newer popup replaces it.
     */
    PopupWindow mPopupWindow;

    /**
     * Shows a bar 35 dp high and as wide as the parent, at the parent's screen position. It closes
     * after 5 s or in onStop. Taps go to PushClickListener.
     */
    final void showPopUp(View parent, final PushEntity pushEntity) {

        View popupView = LayoutInflater.from(mContext).inflate(R.layout.new_message_layout, null);
        ((TextView)popupView.findViewById(R.id.text)).setText(pushEntity.title);
        popupView.setOnClickListener(new PushClickListener(this, pushEntity));
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                parent.getWidth(), FileUtils.dip2px(mContext, 35));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopupLabelAnimation);

        int[] location = new int[2];
        // The parent's top-left corner on screen, so the bar covers the parent's top edge.
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(
                parent, // Location to display popup window
                Gravity.NO_GRAVITY, // Exact position of layout to display popup
                x, // X offset
                y // Y offset
        );

        // The new popup is shown before the previous one is dismissed.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = popupWindow;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the popup that is still current is closed. Example: popup A opens at 0 s
                // and B at 2 s. A's timer at 5 s finds B current and does nothing, and B closes at
                // 7 s.
                if (popupWindow == mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        }, 5000);
    }

    /**
     * Hook for subclasses; nothing in this class calls it.
     */
    protected void onReceiveMsg(String msg, HashMap map) {
    }


    /**
     * Called by the right title button's listener set up in init.
     */
    protected void onRight() {

    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver from init, then removes any overlay toast still attached to the
        // window manager.
        unregisterReceiver(broadcastReceiver);
        hideToast();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResume is true only between onResume and onPause. The push and analytics libraries are
        // told about both transitions.
        isResume = true;
        JPushInterface.onResume(mContext);
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        JPushInterface.onPause(mContext);
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }


    protected void addListHeader(View view) {
        if (null != headerView && null != view)
            headerView.addView(view);

    }

    public boolean isLogin() {
        return isLogin(false);
    }

    /**
     * A user counts as logged in when UserInfoManager.getUserInfo() is not null. With isJump true,
     * a logged-out call also opens PageLogin and still returns false.
     */
    public boolean isLogin(boolean isJump) {
        if (UserInfoManager.getUserInfo() == null) {
            if (isJump) {
                FileUtils.startActivity(mContext, PageLogin.class);
            }
            return false;
        }
        return true;
    }

    public void showToast(int strId) {
        showToast( getString(strId));
    }

    public void showToast(String str) {
        toast(this, mToast, str);
    }


    /**
     * When FileUtils.isMeizu() is true, the text goes through the window overlay in initToast;
     * otherwise a new platform Toast is shown.
     */
    public void toast(Context context, Toast t, String arg0) {

        if (FileUtils.isMeizu()) {
            initToast(arg0);
        } else
            Toast.makeText(context, arg0, Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns early if the activity is finishing. Any previous overlay is removed first, so only
     * one is attached at a time. The window cannot take focus or touch, so taps pass through to
     * the page. The delayed call removes whichever overlay is current 1.5 s later.
     */
    private void initToast(String text) {
        if (isFinishing())
            return;
        if(null != windowManager) hideToast();
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.page_toast, null);
        overlay.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);


        overlay.setText(text);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideToast();
            }
        }, 1500);
    }

    WindowManager windowManager;
    TextView overlay;

    /**
     * Both fields are set to null, so a repeated call, such as the timer firing after onDestroy,
     * does nothing.
     */
    final void hideToast() {

        if (null != overlay && null != windowManager) {
            overlay.setVisibility(View.GONE);
            windowManager.removeView(overlay);
        }

        windowManager = null;
        overlay = null;
    }


    /**
     * Needs btn_back in the layout.
     */
    public void showLeftButton() {
        leftButton.setVisibility(View.VISIBLE);
    }


    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }


    public void setButtonTitle(int side, int resid) {
        setButtonTitle(side, getString(resid));
    }

    /**
     * Side 0 is the left button and any other value is the right one. The left button is always
     * shown, even with a blank title; the right one is hidden when the title is blank.
     */
    public void setButtonTitle(int side, String title) {



        if (side == 0) {
            leftButton.setText(title);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            if (CommonUtils.isBlank(title))
                rightButton.setVisibility(View.GONE);
            else {
                rightButton.setText(title);
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void setTitle(int resid) {
        setTitle(getString(resid));
    }


    /**
     * A blank title hides the title view; without a top_title view nothing happens.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            if (CommonUtils.isNotBlank(title)) {
                mTitle.setText(title);
                mTitle.setVisibility(View.VISIBLE);
            }else
                mTitle.setVisibility(View.GONE);
        }
    }


    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainFragmentActivity, closes the activities
     * above it and delivers "which" to it.
     */
    public void gotoHome(int which) {
        Intent intent = new Intent(this,
                MainFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("which", which);
        startActivity(intent);
    }


    public boolean isNetworkOk() {
        return isNetworkOk(false);
    }

    /**
     * Checks through NetworkUtil.isNetworkAvailable; the toast appears only when the check fails
     * and showToast is true.
     */
    public boolean isNetworkOk(boolean showToast) {
        boolean isOk = NetworkUtil.isNetworkAvailable(this);
        if (!isOk && showToast) {
            showToast(R.string.string_network_fail);
        }

        return isOk;
    }




    /**
     * Called by ClearTextClickListener after the field has been emptied.
     */
    protected void onClear() {

    }

    protected void onEditTextChanged(EditText editText, CharSequence s, int start,
                                     int before, int count) {

    }

    /**
     * The button is made visible here only when the text is not empty; when it is empty, its
     * starting visibility comes from the layout. ClearButtonWatcher keeps it in step after that.
     * The ImageButton must exist under btnId.
     */
    public void initClearBtn(int btnId, final EditText editText) {
        ImageButton btn = (ImageButton) findViewById(btnId);
        btn.setOnClickListener(new ClearTextClickListener(this, editText));
        editText.addTextChangedListener(new ClearButtonWatcher(this, editText, btn));

        if (editText.getText().toString() != null && !editText.getText().toString().equals("")) {
            btn.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘

        }
    }

    public void showKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        }
    }

    /**
     * Only changes the window's soft input mode when that mode is still unspecified; it sets the
     * hidden state rather than closing a keyboard that is open.
     */
    public void hideKeyboard() {
        if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public void showKeyboard() {

        // Acts only when the mode is exactly STATE_HIDDEN, for example after hideKeyboard(). It
        // then replaces the mode with ADJUST_PAN.
        if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public void onExit() {
        AlertDialogHelper dialog = new AlertDialogHelper(this);
        dialog.setContentLayout(R.layout.layout_for_exit);
        // Dialog button 1 confirms the exit through ExitClickListener.
        dialog.setButtonListener(1, new ExitClickListener(this, dialog));
    }


    /**
     * Path of the temp file the camera writes to. TakePhotoMenuListener sets it before launching
     * the camera, and onActivityResult uses it when the camera returns no intent.
     */
    String mCameraTempFile = null;

    public static final int RESULT_PICK_FROM_CAMERA = 0x211;
    /**
     * Maximum number of images for the gallery picker, sent as limitCount.
     */
    protected int getPickerSize() {
        return 1;
    }


    public void showTakePhotoMenu() {
        ActionSheet menu = new ActionSheet(this);
        menu.setButtonClickListener(new TakePhotoMenuListener(this,menu));
        menu.initButtons();

        menu.show(findViewById(R.id.root_view));
    }

    /**
     * Passed to FileUtils.getPathFromIntent when reading a camera result.
     */
    protected String getActionTag() {
        return null;
    }


    protected void onImagePicked(List<String> iamges) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on requestCode alone; resultCode is not examined.
        switch (requestCode) {


            case RESULT_PICK_FROM_CAMERA: {
                if (null != data) {
                    String result = FileUtils.getPathFromIntent(mContext, data, getActionTag());
                    Logger.debug(TAG, "onActivityResult  result = " + result);
                    if (null != result) {
                        ArrayList<String> results = new ArrayList<String>();
                        results.add(result);
                        onImagePicked(results);
                    }

                } else {
                    // When the camera wrote to EXTRA_OUTPUT and returned no intent, the temp path
                    // is delivered, but only if the file exists.
                    String file = FileUtils.resolveExistingFile(mCameraTempFile);
                    if (null != file) {
                        ArrayList<String> results = new ArrayList<String>();
                        results.add(mCameraTempFile);
                        onImagePicked(results);
                    }
                }


                break;
            }

            case RESULT_SELECT_PICTURE: {
                if (null == data)
                    break;

                // The picker's chosen paths; they are passed to onImagePicked even if the extra is
                // missing.
                List<String> items = (List<String>) data.getStringArrayListExtra("list");
                onImagePicked(items);
                break;
            }


            default:
                break;
        }
    }


    public void jumpUserInfo(final String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        FileUtils.startActivityWithBundle(mContext, PageUserInfo.class, bundle);
    }


    /**
     * Shows cached items from DataParser.loadLocalJson(action). A non-empty cache replaces the
     * adapter's items and hides the loading dialog, while an empty cache changes nothing.
     */
    public void loadCache(String action) {

        List<Object> list = DataParser.loadLocalJson(action);
        if (null != list && list.size() > 0) {
            if (null != mMyAdapter) {
                mMyAdapter.clearItems(false);
                mMyAdapter.addItems(list);
            }
            if (null != mProgressBarUtils)
                mProgressBarUtils.hide();
        }
    }


    /**
     * Passes the upload to MyIntentService. The map is wrapped in SerializableMap so it can travel
     * as an Intent extra, together with the action and ref_id.
     */
    protected void postFileMap(String action, String id, HashMap<String, String> fileMap) {

        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(fileMap);
        Intent intent = new Intent(mContext, MyIntentService.class);
        intent.putExtra("action", action);
        intent.putExtra("fileMap", serializableMap);
        intent.putExtra("ref_id", id);
        startService(intent);
    }
}
