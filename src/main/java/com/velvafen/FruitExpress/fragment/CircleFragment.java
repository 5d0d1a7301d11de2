/*
 * Shows a paged, pull-to-refresh list of circle posts and lets the user follow, comment on and
 * delete posts or their comments. Each action builds a NetworkRequest whose description names the
 * server method. requestFinish switches on that description, edits the CircleEntity at mPos in
 * place and rebinds only that row instead of reloading the list. A bottom input bar with an emoji
 * pager is inflated on demand by showBottomKeybaord and removed by hideBottomKeybaord; sending,
 * deleting and pausing all remove it first. Login, logout, profile-update and new-post broadcasts
 * reset to the first page and request it again.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.circle.PageAddCircle;
import com.velvafen.FruitExpress.adapter.CircleAdapter;
import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.CircleFollowEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.CommentPopupWindow;
import com.velvafen.emoji.EmojiViewPager;
import com.velvafen.emoji.EmojiconData;
import com.velvafen.emoji.EmojiconEditText;
import com.velvafen.emoji.entity.Emojicon;

import java.util.ArrayList;
import java.util.HashMap;

public class CircleFragment extends BaseFragment implements EmojiViewPager.IEmojiListener{

	/**
	 * Adapter position of the circle that the pending follow, comment or delete targets; the
	 * request builders and requestFinish both read it, so it must still point at the same item
	 * when the response arrives.
	 */
	int mPos;
	/**
	 * Index within that circle's commentList of the comment being deleted; the DelCircleComment
	 * branch of requestFinish removes this index.
	 */
	int mCommentPos;
	/**
	 * Non-null only while the input bar is shown; hideBottomKeybaord clears and drops it.
	 */
	private EmojiViewPager mEmojiViewPager = null;
	Button send_btn;
	EmojiconEditText edit_msg;
	/**
	 * Holds the inflated input bar while it is on screen and is null otherwise, so other methods
	 * use it as the "bar is open" flag.
	 */
	LinearLayout messagebar_layout;
	LinearLayout emoji_layout = null;
	
	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_circle;
	}

	@Override
	protected void onSelected() {
		// Refreshes whenever this page is selected, but only once the list has been built by
		// ensureUi.
		if(mPullListView!= null)
			mPullListView.doPullRefreshing();
	}
	
	@Override
	public void onPause() {
		// The broadcast must go out before hideBottomKeybaord, because that call sets
		// messagebar_layout to null and the check would then always fail.
		if(messagebar_layout!=null)
			CommonUtils.broadcastAction(mContext, "notify_main_kbn");
		
		hideBottomKeybaord();
		if(emoji_layout!=null)
			emoji_layout.setVisibility(View.GONE);
		if(mProgressBarUtils != null)
			mProgressBarUtils.dismiss();
		hideKeyboard(edit_msg);
		super.onPause();
	}
	
	@Override
	protected BaseListAdapter getMyAdapter() {
		// ensureUi and the request handlers cast mMyAdapter to CircleAdapter, so this must return
		// that type.
		return new CircleAdapter(mContext, mVolleyHelper);
	}

	@Override
	protected void ensureUi() {
		setTitle(R.string.string_title_circle);
		setButtonTitle(1, R.string.string_title_circle_pub);
		
		initListView(mView);
		mPullListView.setBackgroundColor(0xffffffff);
		
		// Row listeners get this fragment, so row clicks can reach the fragment methods that set
		// up and send requests.
		CircleAdapter adapter = (CircleAdapter)mMyAdapter;
		adapter.setCommentListener(new CircleCommentDeleteClickListener(this));
		adapter.setItemListener(new CircleItemClickListener(this));
	}
	
	@Override
	public void onRight() {
		// isLogin(true) gates posting; when it is false, no page opens.
		if(isLogin(true))
			FileUtils.startActivity(mContext, PageAddCircle.class);
	}
	
	/**
	 * Plays the scale animation on the row's praise icon. Fill-after is off, so the icon returns
	 * to its normal size afterwards; the listener receives the position and the popup window.
	 */
	final void onScalePraise(View view, final CommentPopupWindow window, int pos) {
		Logger.debug(TAG, "onScalePraise  pos = "+pos);
		ImageView iv = (ImageView)view.findViewById(R.id.iv_praise);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_praise_scale);
		anim.setFillAfter(false);
		anim.setAnimationListener(new CirclePraiseAnimationListener(this, pos, window));
		iv.startAnimation(anim);
	}
	
	/**
	 * Tears down the emoji pager, emoji panel and input bar, then detaches the bar from its
	 * parent. When the bar is already null, the call does nothing.
	 */
	final void hideBottomKeybaord() {
		if(messagebar_layout!=null) {
			if(mEmojiViewPager!=null) {
				mEmojiViewPager.clear();
				mEmojiViewPager = null;
			}
			if(emoji_layout!=null) {
				emoji_layout.removeAllViews();
				emoji_layout = null;
			}
			edit_msg.clearFocus();
			hideKeyboard(edit_msg);
			messagebar_layout.removeAllViews();
			if(messagebar_layout.getParent() instanceof ViewGroup)
				((ViewGroup)messagebar_layout.getParent()).removeView(messagebar_layout);
			messagebar_layout = null;
		}
	}
	
	final void showBottomKeybaord() {
		if (getActivity() == null) return;
		
		// Inflates a fresh bar each time. The send button starts disabled, and the text watcher
		// gets this fragment.
		messagebar_layout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.bottom_input_layout, null);
		send_btn = (Button)messagebar_layout.findViewById(R.id.send_btn);
		
		send_btn.setEnabled(false);
		send_btn.setOnClickListener(new CircleSendCommentClickListener(this));
		
		edit_msg = (EmojiconEditText)messagebar_layout.findViewById(R.id.edit_msg);
		edit_msg.setOnKeyListener(new CircleKeyListener(this));
		edit_msg.addTextChangedListener(new CircleTextWatcher(this));
		edit_msg.setOnFocusChangeListener(new CircleFocusChangeListener(this));
		edit_msg.setOnEditorActionListener(new CircleEditorActionListener(this));

		RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.content_view);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Index 1 with ALIGN_PARENT_BOTTOM pins the bar to the bottom of the content view, above
		// the child at index 0.
		layout.addView(messagebar_layout, 1, lp);
		edit_msg.requestFocus();
		
		// The emoji panel and face button are searched for only after the bar has been added, so
		// lookups on the content layout can find views inside it.
		emoji_layout = (LinearLayout)layout.findViewById(R.id.emoji_layout);
		mListView.setOnTouchListener(new CircleTouchListener(this));
		
		Button face_btn = (Button) layout.findViewById(R.id.face_btn);
		// The "keyb" tag records the button's starting mode for the toggle listener.
		face_btn.setTag("keyb");
		face_btn.setOnClickListener(new CircleEmojiToggleListener(this, face_btn));
		
		edit_msg.setOnClickListener(new CircleEmojiHideListener(this, face_btn));

		mEmojiViewPager = new EmojiViewPager(getActivity(), getChildFragmentManager(), this);
		
		showKeyboard();
	}
	
	/**
	 * On success, requestFinish removes mCommentPos from the circle at mPos, so both fields must
	 * still be set when the response arrives.
	 */
	final void deleteComment(String commentId) {
		LoadingEntity loading = new LoadingEntity(R.string.string_toast_deleting, R.string.string_toast_delete_succ, R.string.string_toast_delete_fail);
		NetworkRequest nr = new NetworkRequest();
		nr.loadingEntity = loading;
		nr.description = "circle.DelCircleComment";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comment_id", commentId);
		nr.addJsonParam("circle.DelCircleComment", params);
		requestHttp(nr);
	}
	
	@Override
	protected void requestFinish(NetworkRequest request) {
		// A response that comes back after the activity is gone or finishing is dropped, so no
		// view is touched.
		if(getActivity() == null || getActivity().isFinishing())
			return;
		
		if(request.isSuccess()) {
			if(request.description.equalsIgnoreCase("circle.AddCircleFollow")) {
				CircleEntity data = (CircleEntity) mMyAdapter.getItem(mPos);

				CircleFollowEntity followEntity = (CircleFollowEntity) request.getExtra(
						"circle.AddCircleFollow");
				UserEntity userEntity = UserInfoManager.getUserInfo();

				Logger.debug(TAG, "ACTION_ADD_CIRCLEFOLLOW   mPos = " + mPos);
				if (followEntity != null && userEntity != null) {
					// A false isFollow removes the first follower whose strId matches the current
					// user, ignoring case; otherwise the user is put at the front of followList.
					if (!followEntity.isFollow) { // 是否取消赞
						for (int i = 0; i < data.followList.size(); i++) {
							UserEntity entity = data.followList.get(i);
							if (entity.strId.equalsIgnoreCase(userEntity.strId)) {
								data.followList.remove(i);
								break;
							}
						}

					} else { // 赞 
						if (data.followList == null) {
							data.followList = new ArrayList<UserEntity>();							
						}
						data.followList.add(0, userEntity);
					}

					// Turns the adapter position into a child index of the visible list, plus one.
					// For example, mPos 5 with first visible 3 gives child 3.
					int pos = mPos - mListView.getFirstVisiblePosition() + 1;
					Logger.debug(TAG, "lastPos = "+pos);
					View currentView = mListView.getChildAt(pos);
					if(currentView != null) {
						mMyAdapter.bindItemView(mPos, currentView, true);

					} else {
						// When that child is absent, the fallback is a view whose id is the
						// position plus 99000000, such as 99000005 for position 5.
						View view = mListView.findViewById(mPos+99000000);
						mMyAdapter.bindItemView(mPos, view, true);
					}
				}
				
			} else if(request.description.equalsIgnoreCase("circle.AddCircleComment")){
				CircleEntity data = (CircleEntity) mMyAdapter.getItem(mPos);

				CircleCommentEntity commentEntity = (CircleCommentEntity) request.getExtra(
						"circle.AddCircleComment");
				UserEntity userEntity = UserInfoManager.getUserInfo();

				Logger.debug(TAG, "ACTION_ADD_CIRCLECOMMENT   mPos = " + mPos);
				if (commentEntity != null && userEntity != null) {
					// The returned comment gets the current user's name before it is shown. It
					// goes first in an existing list, or alone in a new one.
					commentEntity.user_name = userEntity.user_name;
					if (data.commentList != null) {
						data.commentList.add(0, commentEntity);		

					} else {
						data.commentList = new ArrayList<CircleCommentEntity>();
						data.commentList.add(commentEntity);
					}

					int pos = mPos - mListView.getFirstVisiblePosition() + 1;
					Logger.debug(TAG, "lastPos = "+pos);
					View currentView = mListView.getChildAt(pos);
					if(currentView != null) {
						mMyAdapter.bindItemView(mPos, currentView, true);

					} else {
						View view = mListView.findViewById(mPos+99000000);
						mMyAdapter.bindItemView(mPos, view, true);
					}
				}

			} else if (request.description.equalsIgnoreCase("circle.DelCircle")) {
				// Deletes the local JSON file named for the list request, so a later cached first
				// page cannot show data that has changed.
				FileUtils.deleteJsonFile("circle.GetCircleList.json");
				mMyAdapter.removeItem(mPos);
			
			} else if (request.description.equalsIgnoreCase("circle.DelCircleComment")){
				FileUtils.deleteJsonFile("circle.GetCircleList.json");
				CircleEntity entity = (CircleEntity)((CircleAdapter)mMyAdapter).getItem(mPos);
				entity.commentList.remove(mCommentPos);
				
				int pos = mPos - mListView.getFirstVisiblePosition() + 1;
				Logger.debug(TAG, "lastPos = "+pos);
				View view = mListView.getChildAt(pos);
				if(view != null) {
					mMyAdapter.bindItemView(mPos, view, true);
					
				} else {
					View currentView = mListView.findViewById(mPos+99000000);
					mMyAdapter.bindItemView(mPos, currentView, true);
				}
			}
		}
	}

	/**
	 * The bar is closed before the circle at mPos is read and its id sent.
	 */
	final void onDelete() {
		hideBottomKeybaord();
		
		CircleEntity entity = (CircleEntity) mMyAdapter.getItem(mPos);		
		LoadingEntity loading = new LoadingEntity(R.string.string_toast_deleting, R.string.string_toast_delete_succ, R.string.string_toast_delete_fail);
		NetworkRequest nr = new NetworkRequest();
		nr.loadingEntity = loading;
		nr.description = "circle.DelCircle";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circle_id", entity.strId);
		nr.addJsonParam("circle.DelCircle", params);
		requestHttp(nr);
	}

	final void onPraise(int pos) {
		if(isLogin(true)) {
			CircleEntity entity = (CircleEntity) mMyAdapter.getItem(pos);
			boolean isFollow;
			// isFollow is true only when the current user's strId is already in followList. That
			// choice switches to the unfollow texts; the request itself sends only circle_id.
			if(entity.followList != null && entity.followList.size() > 0) {
				isFollow =  false;	
				UserEntity user = UserInfoManager.getUserInfo();
				for (UserEntity userEntity : entity.followList) {
					if(userEntity.strId.equalsIgnoreCase(user.strId)) {
						isFollow = true;
						break;
					}
				}
			} else {
				isFollow = false;
			}

			LoadingEntity loading;
			if(isFollow) {
				loading = new LoadingEntity(R.string.string_toast_unfollowing, R.string.string_toast_unfollow_succ, R.string.string_toast_unfollow_fail);
			} else {
				loading = new LoadingEntity(R.string.string_toast_following, R.string.string_toast_follow_succ, R.string.string_toast_follow_fail);
			}

			NetworkRequest nr = new NetworkRequest();
			nr.loadingEntity = loading;
			nr.description = "circle.AddCircleFollow";

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("circle_id", entity.strId);
			nr.addJsonParam("circle.AddCircleFollow", params);
			requestHttp(nr);
		}
	}

	final void sendComment(String text) {
		// Blank text shows a toast and returns with the bar still open, so the user can keep
		// typing.
		if(CommonUtils.isBlank(text)) {
			showToast(R.string.string_toast_comment_null);
			return;
		}
		
		hideBottomKeybaord();
		
		CircleEntity entity = (CircleEntity) mMyAdapter.getItem(mPos);		
		LoadingEntity loading = new LoadingEntity(R.string.string_toast_sending, R.string.string_toast_comment_succ, R.string.string_toast_comment_fail);
		NetworkRequest nr = new NetworkRequest();
		nr.loadingEntity = loading;
		nr.description = "circle.AddCircleComment";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", text);
		params.put("circle_id", entity.strId);

		Logger.debug(TAG, "text = "+text);

		nr.addJsonParam("circle.AddCircleComment", params);
		requestHttp(nr);
	}

	@Override
	protected void request() {
		// A refresh restarts at page 1. Only page 1 is cached locally.
		if(isRefresh) {
			pageIndex = 1;
		}

		LoadingEntity loading = new LoadingEntity();
		loading.isList = true;
		NetworkRequest nr = new NetworkRequest();
		nr.loadingEntity = loading;
		nr.description = "circle.GetCircleList";
		nr.name = "circle.GetCircleList";
		nr.setCacheLocal((pageIndex == 1));
		HashMap<String, String> params = new HashMap<String, String>();
		addPagerInfo(params);
		nr.addJsonParam("circle.GetCircleList", params);
		requestHttp(nr);

		// For page 1, isRefresh is set and a runnable is posted after 150 ms alongside the network
		// request.
		if(pageIndex == 1) {
			isRefresh = true;
			mHandler.postDelayed(new CircleLoadCacheRunnable(this), 150);
		}
	}

	@Override
	protected void onReceiveMsg(String action, HashMap params) {
		// Each of the four actions triggers a first-page reload. A null action or any other action
		// is ignored.
		if (action != null) {
			if(action.equalsIgnoreCase("onlogin")) {
				isRefresh = true;
				request();

			} else if(action.equalsIgnoreCase("unlogin")) {
				isRefresh = true;
				request();

			} else if(action.equalsIgnoreCase("user.UpdateUser")) {
				isRefresh = true;
				request();

			} else if (action.equalsIgnoreCase("circle.AddCircle")) {
				isRefresh = true;
				request();
			}
		}
	}


	/* Emoji*/

	@Override
	public void onEmojiSelect(Emojicon emojicon) {
		CommonUtils.inputEmoji(edit_msg, emojicon);
	}

	@Override
	public void onEmojiDelete() {
		// Deletes backward from the end of the text. When there are at least two characters and
		// the last two form an emojicon, both go (for example, length 5 becomes 3); otherwise one
		// goes. A single character leaves the text empty, and empty text is left unchanged. The
		// cursor moves to the new end.
		if(edit_msg != null) {
			String text = edit_msg.getText().toString();
			if(text.length() > 1) {
				if(EmojiconData.isEmojicon(text.substring(text.length() -2, text.length()))) {
					text = text.substring(0, text.length() -2);//delete emoji
					edit_msg.setText(text);
					edit_msg.setSelection(text.length());
				} else {
					text = text.substring(0, text.length() -1);
					edit_msg.setText(text);
					edit_msg.setSelection(text.length());
				} 
			} else if(text.length()==1) {
				text = text.substring(0, text.length() -1);
				edit_msg.setText(text);
				edit_msg.setSelection(text.length());		
			}
		}
	}
}
