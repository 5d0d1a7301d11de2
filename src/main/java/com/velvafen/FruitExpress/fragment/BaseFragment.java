/*
 * Base for the app's fragments: onCreateView sets up the context, network helper and broadcast
 * receiver, inflates getLayoutId(), wires the title bar and then hands off to the subclass's
 * ensureUi(). Paged list screens call initListView, send work through requestHttp, and feed
 * results to parseResponse, which updates pageIndex/totalPage, fills mMyAdapter and closes the
 * pull-to-refresh and progress dialog. The paging state pageIndex, totalPage and isRefresh is
 * shared across these calls and reset by completeRefresh. Toasts, keyboard, title buttons and the
 * loading dialog are also handled here.
 */
package com.velvafen.FruitExpress.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.login.PageLogin;
import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.refreshlist.PullToRefreshListView;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.utils.LoadingDialog;
import com.velvafen.common.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFragment extends Fragment {
	/**
	 * Set during field initialization, so getPageName() runs before the subclass's own fields
	 * exist and must not depend on them.
	 */
	public final String TAG = getPageName();

	protected abstract String getPageName();

	protected abstract int getLayoutId();

	/**
	 * Loads the class by fully qualified name and calls its public no-argument constructor; any
	 * failure, including a class that is not a BaseFragment, is swallowed and yields null.
	 */
	public static BaseFragment getClassFromName(String name) {
		BaseFragment ret = null;
		try {
			Class cls = Class.forName(name);
			ret = (BaseFragment) (cls.newInstance());
		} catch (Exception e) {

		}

		return ret;
	}

	public static BaseFragment newInstance(String name, Bundle bundle) {
		BaseFragment fr = getClassFromName(name);
		if (bundle != null) {
			fr.setArguments(bundle);
		}
		return fr;
	}

	public boolean isLogin() {
		return isLogin(false);
	}
	public void refreshData(){
	}

	/**
	 * A null user from UserInfoManager means nobody is logged in; with jumpLogin the login page is
	 * also started, but false is still returned at once.
	 */
	public boolean isLogin(boolean jumpLogin) {
		boolean isLogin = true;

		if (UserInfoManager.getUserInfo() == null) {
			isLogin = false;
			if (jumpLogin) {
				FileUtils.startActivity(mContext, PageLogin.class);
			}
		}

		return isLogin;
	}

	/**
	 * Selecting the fragment triggers a fresh load through the subclass's request().
	 */
	protected void onSelected() {
		request();
	}

	protected void jumpUserInfo(String number) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", number);
		FileUtils.startActivityWithBundle(mContext, PageUserInfo.class, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
		Logger.debug(TAG, "onResume----");
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
		Logger.debug(TAG, "onPause----");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "onStart----");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(TAG, "onStop----");
		// Leaving the screen dismisses any loading dialog and releases the network helper's
		// pending work.
		if (mProgressBarUtils != null) {
			mProgressBarUtils.hide();
		}
		if (mVolleyHelper != null) {
			mVolleyHelper.release();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.debug(TAG, "onAttach----");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy----");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.debug(TAG, "onDetach----");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Logger.debug(TAG, "onDestroyView---- ");
		// Pairs with the registration done in onCreateView, so each created view registers and
		// unregisters exactly one receiver.
		if (broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
	}

	protected void addListHeader(View view) {
		if (headerView != null && view != null) {
			headerView.addView(view);
		}
	}

	private BroadcastReceiver broadcastReceiver;

	private void initReceiver() {
		broadcastReceiver = new FragmentPushReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// Only intents with the action "onBroadcast" reach this fragment's receiver.
		intentFilter.addAction("onBroadcast");
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Empty hook; subclasses override it to react to pushed messages.
	 */
	protected void onReceiveMsg(String action, HashMap msgObject) {
	}

	public void loadCache(String name) {
		List lst = DataParser.loadLocalJson(name);
		// An empty or missing cache leaves the current list and any progress dialog untouched;
		// otherwise the cached items replace the adapter contents.
		if (lst != null && lst.size() > 0) {
			if (mMyAdapter != null) {
				mMyAdapter.clearItems(false);
				mMyAdapter.addItems(lst);
			}
			if (mProgressBarUtils != null) {
				mProgressBarUtils.hide();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Logger.debug(TAG, "onCreateView----");
		// Context, network helper, toast and receiver are set before inflating, and initTitleView
		// runs before ensureUi, so subclasses can call setTitle and setButtonTitle from ensureUi.
		mContext = getActivity();
		mVolleyHelper = new VolleyHelper(mContext);
		mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		initReceiver();
		mView = inflater.inflate(getLayoutId(), container, false);
		initTitleView();
		ensureUi();
		return mView;
	}

	protected void initTitleView() {
		mTitle = (TextView) mView.findViewById(R.id.top_title);
		leftButton = (Button) mView.findViewById(R.id.btn_back);
		if (leftButton != null) {
			leftButton.setOnClickListener(new EmptyClickListener(this));
		}
		rightButton = (Button) mView.findViewById(R.id.btn_right);
		if (rightButton != null) {
			rightButton.setOnClickListener(new BaseRightClickListener(this));
		}
	}

	public void onRight() {

	}

	public void showLeftButton() {
		leftButton.setVisibility(View.VISIBLE);
	}

	public void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setButtonTitle(int direction, int title) {
		setButtonTitle(direction, getString(title));
	}

	/**
	 * Direction 0 is the left button; any other value is the right one, which is hidden when the
	 * text is blank.
	 */
	public void setButtonTitle(int direction, String text) {
		if (direction == 0) {
			leftButton.setText(text);
			leftButton.setVisibility(View.VISIBLE);
		} else {
			if (CommonUtils.isBlank(text)) {
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setText(text);
				rightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setTitle(int resid) {
		setTitle(getString(resid));
	}

	public void setTitle(String title) {
		if (CommonUtils.isNotBlank(title)) {
			mTitle.setText(title);
			mTitle.setVisibility(View.VISIBLE);
		} else {
			mTitle.setVisibility(View.GONE);
		}
	}

	public void hideKeyboard(EditText view) {
		if (view != null) {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showKeyboard(EditText view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public void showKeyboard() {
		InputMethodManager m = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only forces the soft keyboard when the input method manager reports it is not already
		// active.
		if (!m.isActive())
			m.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	protected void request() {

	}

	protected void addPagerInfo(HashMap map) {
		// Requests always ask for 20 items, starting at the next page tracked by processPager.
		map.put("page_size", "20");
		map.put("page_index", "" + pageIndex);
	}

	protected void requestFinish(NetworkRequest request) {

	}

	protected abstract void ensureUi();

	protected void processPager(NetworkRequest request) {
		if (request.name != null) {
			DataParser.PageInfo pager = (DataParser.PageInfo) request
					.getExtra(request.name + "_pageInfo");
			if (pager != null) {
				pageIndex = pager.nCurIndex;
				totalPage = pager.nTotalPage;
				if (pageIndex == 1) {
					isRefresh = true;
				}
				if (pageIndex <= totalPage && totalPage > 0) {
					pageIndex++;
				}
			}
		}
	}

	protected void processCommonList(NetworkRequest request) {
		if (request.name != null) {
			Logger.debug("", "processCommonList  isRefresh = " + isRefresh);
			// A first-page response (isRefresh) replaces the list instead of appending to it.
			if (isRefresh && mMyAdapter != null) {
				mMyAdapter.clearAll();
			}
			Object receiver = request.getExtra(request.name);
			// A missing, non-list or empty result leaves the adapter alone and makes the loading
			// message the "no data" string.
			if (receiver != null && receiver instanceof List) {
				List lst = (List) receiver;
				if (lst != null && lst.size() > 0) {
					if (mMyAdapter != null) {
						mMyAdapter.addItems(lst);
					}
				} else {
					if (request.loadingEntity != null) {

						request.loadingEntity.loadingSucc = getString(R.string.string_data_null);
					}
				}
			} else {
				if (request.loadingEntity != null) {
					request.loadingEntity.loadingSucc = getString(R.string.string_data_null);
				}
			}
		}
	}

	protected void parseResponse(NetworkRequest request) {
		if (request.isSuccess()) {
			// The pager runs before the list so isRefresh is already set for page 1 when the list
			// decides whether to clear.
			processPager(request);
			processCommonList(request);
		}
		// requestFinish runs on failure too, before refresh and progress are closed.
		requestFinish(request);
		boolean showNext = false;
		// More pages remain while the next pageIndex is still within totalPage.
		if (totalPage > 0 && pageIndex <= totalPage) {
			showNext = true;
		}
		completeRefresh(showNext);
		stopProgress(request.getLoadingMessage(), request.isSuccess());
	}

	/**
	 * When true, stopProgress always shows the result in the dialog, even for a plain success
	 * message.
	 */
	private boolean isFinishToast = false;

	protected void setFinishToast(boolean finishToast) {
		isFinishToast = finishToast;
	}

	/**
	 * Next page to request; 1 until a response says otherwise.
	 */
	protected int pageIndex = 1;
	protected int totalPage = 0;
	protected boolean isRefresh = false;

	protected Handler mHandler = new Handler();

	public void showToast(int id) {
		showToast(getString(id));
	}

	public void showToast(String msg) {
		if (getActivity() != null) {
			toast(getActivity(), mToast, msg);
		}
	}

	public void toast(Context context, Toast toast, String msg) {
		// On devices where FileUtils.isMeizu() is true, the message is drawn as a window overlay
		// instead of a system Toast.
		if (FileUtils.isMeizu()) {
			initToast(msg);
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	protected boolean isResume = false;
	private Toast mToast;
	WindowManager windowManager;
	TextView overlay;

	private void initToast(String msg) {
		// Any overlay still showing is removed first, so only one is ever attached.
		if (windowManager != null) {
			hideToast();
		}
		overlay = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.page_toast, null);
		overlay.setVisibility(View.VISIBLE);
		// The overlay cannot take focus or touches, so the screen underneath keeps working while
		// it shows.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(overlay, params);
		overlay.setText(msg);
		// The overlay removes itself after 1.5 seconds through the fragment's handler.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				hideToast();
			}
		}, 1500L);

	}

	final void hideToast() {
		if (overlay != null && windowManager != null) {
			overlay.setVisibility(View.GONE);
			windowManager.removeView(overlay);
		}
		// Both references are cleared so later calls do nothing until a new overlay is added.
		windowManager = null;
		overlay = null;
	}

	public boolean isNetworkOk() {
		return isNetworkOk(false);
	}

	public boolean isNetworkOk(boolean auto) {
		// Shows the network failure toast when auto is set and no network is available.
		boolean isNetOk = NetworkUtil.isNetworkAvailable(getActivity());
		if (!isNetOk && auto) {
			showToast(R.string.string_network_fail);
		}

		return isNetOk;
	}

	public BaseListAdapter mMyAdapter;

	protected void requestHttp(NetworkRequest request) {
		boolean isNetOk = isNetworkOk(true);
		// Offline: the refresh is stopped with the footer still enabled so the user can retry by
		// scrolling.
		if (!isNetOk) {
			isRefresh = false;
			completeRefresh(true);
		} else {
			// Recreated on demand because request() may run before onCreateView has built the
			// helper.
			if(mVolleyHelper==null){
				mVolleyHelper = new VolleyHelper(mContext);
			}
			request.request(mVolleyHelper, new BaseNetworkListener(this));
		}

	}

	/**
	 * Default list has no adapter; paged subclasses override this to supply one for initListView.
	 */
	protected BaseListAdapter getMyAdapter() {
		return null;
	}

	protected PullToRefreshListView mPullListView;
	public ListView mListView;

	public LinearLayout headerView;

	protected void initListView(View view) {
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		isRefresh = false;
		if (mPullListView != null) {
			// Loading more by pull or scroll starts disabled; completeRefresh enables scroll
			// loading once a response shows more pages.
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(false);
			mPullListView.setOnRefreshListener(new BaseRefreshListener(this));
			mListView = mPullListView.getRefreshableView();
			mListView.setDivider(null);
			// The header container is where addListHeader places extra views above the list rows.
			headerView = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.header_for_listview, null);
			mListView.addHeaderView(headerView);

			mMyAdapter = getMyAdapter();
			mListView.setAdapter(mMyAdapter);
			setLastUpdateTime();
		}
	}

	protected void setAdapter(BaseListAdapter adapter) {
		mMyAdapter = adapter;
		if (mListView != null) {
			mListView.setAdapter(mMyAdapter);
		}
	}

	protected void completeRefresh(boolean showFooter) {
		if (mPullListView != null) {
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// showFooter both marks whether more data exists and turns scroll-to-load on or off.
			mPullListView.setHasMoreData(showFooter);
			mPullListView.setScrollLoadEnabled(showFooter);
		}
		setLastUpdateTime();
		// Clearing isRefresh here means the next response appends unless it reports page 1 again.
		isRefresh = false;
	}

	protected String formatDateTime(long time) {
		// A zero timestamp yields an empty label; otherwise month-day hour:minute in the default
		// locale.
		if (0 == time) {
			return "";
		}

		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	protected void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		if (mPullListView != null) {
			mPullListView.setLastUpdatedLabel(text);
		}
	}
	protected TextView mTitle;

	protected View mView;

	public Context mContext;

	protected VolleyHelper mVolleyHelper;

	protected Button rightButton;
	protected Button leftButton;

	// ProgressBarUtil
	protected LoadingDialog mProgressBarUtils;

	public void showProgress() {
		showProgress("加载中...");
	}

	public void showProgress(int resid) {
		showProgress(getString(resid));
	}

	public void showProgress(String msg) {
		// The dialog is only shown while the fragment is attached and resumed; an existing one is
		// hidden and replaced.
		if (getActivity() != null && isResume) {
			if (mProgressBarUtils != null) {
				mProgressBarUtils.hide();
			}
			mProgressBarUtils = new LoadingDialog(getActivity());
			mProgressBarUtils.show(msg);
		}
	}

	public void stopProgress(String msg, boolean isSuccess) {
		// A success message that matches the app's success string just closes the dialog; any
		// other message, or finish toasts being on, is shown as a result in the dialog.
		if (!isFinishToast && msg != null
				&& msg.equalsIgnoreCase(getString(R.string.string_toast_succ))
				&& mProgressBarUtils != null) {
			mProgressBarUtils.hide();
			mProgressBarUtils = null;
		} else {
			if (mProgressBarUtils != null) {
				mProgressBarUtils.showResult(msg, isSuccess);
			}
		}
	}
}
