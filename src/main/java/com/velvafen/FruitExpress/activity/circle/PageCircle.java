/*
 * Shows the paged list of circle posts and handles per-post actions: toggling a praise,
 * commenting, deleting a post and deleting a comment. Each action builds a NetworkRequest whose
 * description names the server call. requestFinish() routes on that description to patch the item
 * at mPos (and mCommentPos for comment deletion) in place, rebinding only that row instead of
 * reloading. The comment bar is inflated into the root RelativeLayout by showBottomKeybaord() and
 * torn down by hideBottomKeybaord(), which sendComment, onDelete and onPause call. Login, logout,
 * profile updates and the "circle.AddCircle" broadcast each force a reload from page 1.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.CircleAdapter;
import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.CircleFollowEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseActivity;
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

public class PageCircle extends BaseActivity implements EmojiViewPager.IEmojiListener {
	/**
	 * Non-null only while the comment bar is attached; hideBottomKeybaord() and onPause treat it
	 * as the "bar is showing" flag.
	 */
	LinearLayout messagebar_layout;//发送布局
	/**
	 * Position of the item that follow, comment and delete results are applied to; requestFinish()
	 * reads it when the response arrives, not at send time.
	 */
	int mPos;
	/**
	 * Index within the item's commentList that is removed after a successful
	 * "circle.DelCircleComment".
	 */
	int mCommentPos;
	EmojiconEditText edit_msg;
	Button send_btn;
	private EmojiViewPager mEmojiViewPager = null;
	LinearLayout emoji_layout = null;
    
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_circle;
	}
	
	@Override
	protected BaseListAdapter getMyAdapter() {
		return new CircleAdapter(mContext,mVolleyHelper);
	}
	
	@Override
	public void onBackPressed() {
		Logger.debug(getPageName(), "onBackPressed-----");
		// Back goes to onExit() instead of the default finish behaviour.
		onExit();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
	protected void onPause() {
    	if(messagebar_layout != null) {
			// "notify_main_kbn" is broadcast only if the bar is showing at pause time, before the
			// bar is torn down below.
			CommonUtils.broadcastAction(mContext, "notify_main_kbn");
    	}
    	if(mProgressBarUtils != null) {
			mProgressBarUtils.dismiss();
		}
    	hideBottomKeybaord();
    	super.onPause();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_circle);
		setButtonTitle(1, R.string.string_title_circle_pub);
		
		initListView();
		mPullListView.setBackgroundColor(Color.WHITE);
		
		CircleAdapter adapter = (CircleAdapter) mMyAdapter;
		//圈子评论
		adapter.setCommentListener(new PageCircleCommentClickListener(this));
		adapter.setItemListener(new CircleItemClickListener(this));
		
		// The first list request is posted to run 300 ms after creation rather than inline.
		mHandler.postDelayed(new CircleRequestRunnable(this), 300);
	}
	
	//发布圈子
	@Override
	protected void onRight() {
		// The compose page opens only when isLogin(true) passes.
		if(isLogin(true)) {
			FileUtils.startActivity(mContext, PageAddCircle.class);
		}
	}
	
	//赞缩放动画
	final void onScalePraise(View view,CommentPopupWindow commentPop, final int pos) {
		Logger.debug(TAG, "onScalePraise  pos = " + pos);
		ImageView ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
		//缩放动画
		Animation rotate = AnimationUtils.loadAnimation(mContext,R.anim.anim_praise_scale);
		rotate.setFillAfter(false);//可以设置之中，动画完成后回到原状元态
		// The listener is handed pos and commentPop; this method only runs the scale animation on
		// the praise icon and sends no request itself.
		Animation.AnimationListener listener = new PraiseAnimationListener(this, pos, commentPop);
		rotate.setAnimationListener(listener);
		ivPraise.startAnimation(rotate);
	}
	
    //隐藏底部发送
    final void hideBottomKeybaord() {
    	// Does nothing when no bar is attached; because the field is nulled at the end, a second
    	// call is a no-op.
    	if(messagebar_layout != null) {
    		if(mEmojiViewPager != null) {
    			mEmojiViewPager.clear();
    			mEmojiViewPager = null;
    		}
    		if(emoji_layout != null) {
	    		emoji_layout.removeAllViews();
				emoji_layout = null;
    		}
    		edit_msg.clearFocus();
    		hideKeyboard(edit_msg);
    		messagebar_layout.removeAllViews();
    		((RelativeLayout) layoutView).removeView(messagebar_layout);
    		messagebar_layout = null;
    	}
    }
	
	//评论
	final void showBottomKeybaord() {
		//添加评论
		messagebar_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.bottom_input_layout, null);
		
		send_btn = (Button) messagebar_layout.findViewById(R.id.send_btn);
		// Send starts disabled; an EditorTextWatcher is attached to the input below.
		send_btn.setEnabled(false);
		send_btn.setOnClickListener(new SendCommentClickListener(this));
		
		edit_msg = (EmojiconEditText) messagebar_layout.findViewById(R.id.edit_msg);
		edit_msg.setOnKeyListener(new NoOpKeyListener(this));
		edit_msg.addTextChangedListener(new EditorTextWatcher(this));
		edit_msg.setOnFocusChangeListener(new KeyboardFocusListener(this));
		edit_msg.setOnEditorActionListener(new EditorSendActionListener(this));
		
		RelativeLayout rl = (RelativeLayout) layoutView;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Inserted as child 1 of the root RelativeLayout, pinned to the bottom, full width and
		// wrap-content height.
		rl.addView(messagebar_layout, 1, params);

		edit_msg.requestFocus();
		
		// These activity-level lookups run after the bar is attached, so they also reach views
		// inside the inflated bar.
		emoji_layout = (LinearLayout) findViewById(R.id.emoji_layout);
		mListView.setOnTouchListener(new PageCircleTouchListener(this));
		
		//按钮切换键盘和表情
		Button toggleView = (Button) findViewById(R.id.face_btn);
		// The toggle's tag starts as "keyb", and both click listeners below receive this same
		// button.
		toggleView.setTag("keyb");
		toggleView.setOnClickListener(new FaceToggleClickListener(this,toggleView));
		edit_msg.setOnClickListener(new FaceResetClickListener(this,toggleView));
		
		// A new emoji pager is made on each call, with this activity as its listener, so picks
		// arrive in onEmojiSelect and onEmojiDelete.
		mEmojiViewPager = new EmojiViewPager(this,
				getSupportFragmentManager(), this);
		showKeyboard();
	}
	
	//删除评论
	final void deleteComment(String commentId) {
		LoadingEntity loading = new LoadingEntity(R.string.string_toast_deleting,
				R.string.string_toast_delete_succ, R.string.string_toast_delete_fail);

		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loading;
		request.description = "circle.DelCircleComment";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("comment_id", commentId);
		request.addJsonParam("circle.DelCircleComment", param);
		requestHttp(request);
	}
	
	@Override
	protected void requestFinish(NetworkRequest request) {
		if(request.isSuccess()) {
			//赞或取消赞
			if(request.description.equalsIgnoreCase("circle.AddCircleFollow")) {
				CircleEntity entity = (CircleEntity) mMyAdapter.getItem(mPos);
				
				CircleFollowEntity followEntity = (CircleFollowEntity) request.getExtra("circle.AddCircleFollow");
				UserEntity user = UserInfoManager.getUserInfo();
				
				Logger.debug(TAG, "ACTION_ADD_CIRCLEFOLLOW   mPos = " + mPos);
				if(followEntity != null && user != null) {
					// The response's isFollow sets the direction: false removes the first
					// followList entry whose strId matches the current user; true inserts the user
					// at the head, creating the list if it is null.
					if(!followEntity.isFollow) {
						for(int i=0;i<entity.followList.size();i++) {
							UserEntity followUser = entity.followList.get(i);
							if(followUser.strId.equalsIgnoreCase(user.strId)) {
								entity.followList.remove(i);
								break;
							}
						}
					}
					else {
						if(entity.followList == null) {
							entity.followList = new ArrayList<UserEntity>();
						}
						entity.followList.add(0, user);
					}
					
					// Row lookup: the child index is mPos minus the first visible position plus
					// one, so mPos 5 with position 3 first visible gives child 3.
					int lastPos = mPos - mListView.getFirstVisiblePosition() + 1;
					Logger.debug(TAG, "lastPos = " + lastPos);
					View itemView = mListView.getChildAt(lastPos);
					if(itemView != null) {
						mMyAdapter.bindItemView(mPos, itemView, true);
					}
					else {
						// If that child is absent, the row is looked up by id mPos + 99000000
						// (99000005 for mPos 5) and rebound with what is found.
						itemView = mListView.findViewById(mPos+99000000);
						mMyAdapter.bindItemView(mPos, itemView, true);
					}
				}
			}
			//评论
			else if(request.description.equalsIgnoreCase("circle.AddCircleComment")) {
				CircleEntity entity = (CircleEntity) mMyAdapter.getItem(mPos);
				
				CircleCommentEntity commentEntity = (CircleCommentEntity) request.getExtra("circle.AddCircleComment");
				UserEntity user = UserInfoManager.getUserInfo();
				
				Logger.debug(TAG, "ACTION_ADD_CIRCLECOMMENT   mPos = " + mPos);
				if(commentEntity != null && user != null) {
					// The returned comment is stamped with the current user's name and put at the
					// head of commentList; a null list is created with it as the only entry.
					commentEntity.user_name = user.user_name;
					if(entity.commentList != null) {
						entity.commentList.add(0,commentEntity);
					}
					else {
						entity.commentList = new ArrayList<CircleCommentEntity>();
						entity.commentList.add(commentEntity);
					}
					
					// Same row lookup and rebind as in the follow branch.
					int lastPos = mPos - mListView.getFirstVisiblePosition() + 1;
					Logger.debug(TAG, "lastPos = " + lastPos);
					View itemView = mListView.getChildAt(lastPos);
					if(itemView != null) {
						mMyAdapter.bindItemView(mPos, itemView, true);
					}
					else {
						itemView = mListView.findViewById(mPos+99000000);
						mMyAdapter.bindItemView(mPos, itemView, true);
					}
				}
			}
			//删除圈子
			else if(request.description.equalsIgnoreCase("circle.DelCircle")) {
				//删除缓存文件
				FileUtils.deleteJsonFile("circle.GetCircleList.json");
				//删除数据
				mMyAdapter.removeItem(mPos);
			}
			//删除评论
			else if(request.description.equalsIgnoreCase("circle.DelCircleComment")) {
				//删除缓存文件
				FileUtils.deleteJsonFile("circle.GetCircleList.json");
				
				//从数据源中删除评论
				CircleEntity entity = (CircleEntity) ((CircleAdapter)mMyAdapter).getItem(mPos);
				// After the cached list file is deleted, the comment at mCommentPos is dropped
				// from the item at mPos, and the row is found and rebound as in the follow branch.
				entity.commentList.remove(mCommentPos);
				
				int lastPos = mPos - mListView.getFirstVisiblePosition() + 1;
				Logger.debug(TAG, "lastPos = " + lastPos);
				View itemView = mListView.getChildAt(lastPos);
				if(itemView != null) {
					mMyAdapter.bindItemView(mPos, itemView, true);
				}
				else {
					itemView = mListView.findViewById(mPos+99000000);
					mMyAdapter.bindItemView(mPos, itemView, true);
				}
			}
		}
	}
	
	//删除当前动作
	final void onDelete() {
		// The bar is torn down before the delete goes out; the post id comes from the item at
		// mPos.
		hideBottomKeybaord();
		CircleEntity entity = (CircleEntity) mMyAdapter.getItem(mPos);
		
		LoadingEntity loading = new LoadingEntity(R.string.string_toast_deleting,
				R.string.string_toast_delete_succ, R.string.string_toast_delete_fail);

		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loading;
		request.description = "circle.DelCircle";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("circle_id", entity.strId);
		request.addJsonParam("circle.DelCircle", param);
		requestHttp(request);
	}
	
	//点赞或取消赞
	final void onPraise(int pos) {
		if(isLogin(true)) {
			CircleEntity entity = (CircleEntity) mMyAdapter.getItem(pos);
			
			boolean isFollow = false;
			// isFollow is true when any followList entry matches the current user's strId
			// case-insensitively; a null or empty list counts as not praised.
			if(entity.followList != null && entity.followList.size() > 0) {
				UserEntity user = UserInfoManager.getUserInfo();
				for(int i=0;i<entity.followList.size();i++) {
					UserEntity followUser = entity.followList.get(i);
					if(followUser.strId.equalsIgnoreCase(user.strId)) {
						isFollow = true;
						break;
					}
				}
			}
			
			LoadingEntity loading = null;
			// Only the loading and result toast strings differ; the body carries just circle_id in
			// both cases, and the response's isFollow settles the outcome in requestFinish().
			if(isFollow) {
				loading = new LoadingEntity(R.string.string_toast_unfollowing, 
						R.string.string_toast_unfollow_succ, R.string.string_toast_unfollow_fail);
			}
			else {
				loading = new LoadingEntity(R.string.string_toast_following, 
						R.string.string_toast_follow_succ, R.string.string_toast_follow_fail);
			}
			NetworkRequest request = new NetworkRequest();
			request.loadingEntity = loading;
			request.description = "circle.AddCircleFollow";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("circle_id", entity.strId);
			request.addJsonParam("circle.AddCircleFollow", param);
			requestHttp(request);
		}
	}
	
	//评论
	final void sendComment(String content) {
		// Blank text shows a toast and leaves the bar open, since hideBottomKeybaord() is only
		// reached after this check.
		if(CommonUtils.isBlank(content)) {
			showToast(R.string.string_toast_comment_null);
			return;
		}
		
		hideBottomKeybaord();
		// The target post is read at mPos after the bar is hidden.
		CircleEntity entity = (CircleEntity) mMyAdapter.getItem(mPos);
		
		LoadingEntity loading = new LoadingEntity(R.string.string_toast_sending, 
				R.string.string_toast_comment_succ, R.string.string_toast_comment_fail);

		NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loading;
        request.description = "circle.AddCircleComment";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("content", content);
		param.put("circle_id", entity.strId);
		Logger.debug(TAG, "text = " + content);
		request.addJsonParam("circle.AddCircleComment", param);
		requestHttp(request);
	}
	
	@Override
	protected void request() {
		// A refresh restarts from page 1.
		if(isRefresh) {
			pageIndex = 1;
		}
		
		LoadingEntity loading = new LoadingEntity();
		loading.isList = true;
		
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loading;
		request.description = "circle.GetCircleList";
		request.name = "circle.GetCircleList";
		//只有地1页才有缓存
		request.setCacheLocal(pageIndex == 1);
		
		HashMap<String, String> param = new HashMap<String, String>();
		addPagerInfo(param);
		request.addJsonParam("circle.GetCircleList", param);
		requestHttp(request);
		
		// After a page-1 request, isRefresh is set and CircleCacheLoader is posted to run 150 ms
		// later; requests for later pages skip both steps.
		if(pageIndex == 1) {
			isRefresh = true;
			mHandler.postDelayed(new CircleCacheLoader(this), 150);
		}
	}

	@Override
	protected void onReceiveMsg(String message, HashMap value) {
		if(message != null) {
			// All four messages do the same: set isRefresh so request() resets pageIndex to 1 and
			// reloads; "circle.AddCircle" is what PageAddCircle broadcasts after a successful
			// post.
			if(message.equalsIgnoreCase("onlogin")) {
				isRefresh = true;
				request();
			}
			else if(message.equalsIgnoreCase("unlogin")) {
				isRefresh = true;
				request();
			}
			else if(message.equalsIgnoreCase("user.UpdateUser")) {
				isRefresh = true;
				request();
			}
			//本人添加了圈子,刷新列表
			else if(message.equalsIgnoreCase("circle.AddCircle")) {
				isRefresh = true;
				request();
			}
		}
	}
	
	@Override
	public void onEmojiSelect(Emojicon mEmoji) {
		CommonUtils.inputEmoji(edit_msg, mEmoji);
	}
	
	@Override
	public void onEmojiDelete() {
		if(edit_msg != null) {
			String text = edit_msg.getText().toString();
			// Deletes from the end of the text, not at the cursor: if the last two chars form an
			// emojicon per EmojiconData both go, otherwise one does, so "ab" becomes "a". A single
			// char empties the field, empty text is left alone, and the cursor moves to the end.
			if(text.length() > 1) {
				String lastStr = text.substring(text.length()-2, text.length());
				if(EmojiconData.isEmojicon(lastStr)) {
					text = text.substring(0, text.length()-2);
					edit_msg.setText(text);
					edit_msg.setSelection(text.length());
				}
				else {
					text = text.substring(0, text.length()-1);
					edit_msg.setText(text);
					edit_msg.setSelection(text.length());
				}
			}
			else if(text.length() == 1) {
				text = text.substring(0, text.length()-1);
				edit_msg.setText(text);
				edit_msg.setSelection(text.length());
			}
		}
	}
}
