/*
 * Runs a one-to-one chat screen with the friend whose id arrives in the launch extras. request
 * pages the conversation from the server, and loadCache fills rows from local JSON for the first
 * page; both results are reversed and put at the top of the MessageAdapter2. Sending text or an
 * image first appends a local row and records it in mPendingMessages under its NetworkRequest.
 * requestFinish later copies the server's status and id onto that row and rebinds its view. Push
 * messages from the same friend are appended as incoming rows, and a receiver for system-dialog
 * closes removes the emoji panel.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.MessageAdapter2;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.MessageEntity;
import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.PullSessionDownView;
import com.velvafen.emoji.EmojiViewPager;
import com.velvafen.emoji.EmojiconData;
import com.velvafen.emoji.entity.Emojicon;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 消息聊天
 */

public class PageSessionList extends SwipeBackActivity implements EmojiViewPager.IEmojiListener {
    /**
     * Registered in onCreate and unregistered in onDestroy, where it is set to null so it is never
     * unregistered twice.
     */
    private HomeWatcherReceiver mHomeWatcherReceiver;

    /**
     * Read from the "friendId" extra in onCreate. It is sent as rev_id with every request and
     * compared, ignoring case, with the refId of incoming pushes.
     */
    private String friendId;

    /**
     * Locally added outgoing rows, keyed by the request that sends them.
     */
    private final HashMap<NetworkRequest, MessageEntity> mPendingMessages = new HashMap<NetworkRequest, MessageEntity>();

    EditText mEditText; //输入框
    MessageAdapter2 mSessionAdapter; //窗口消息适配器
    PullSessionDownView mPullSessionDownView;//下拉刷新控件
    private LinearLayout messagebar_layout = null;
    private LinearLayout emoji_layout = null;
    private EmojiViewPager mEmojiViewPager;
    /**
     * These listeners are built when the activity object is created, with this activity as their
     * target, so they already exist when initListView and onCreate attach them.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new SessionScrollListener(this);
    private View.OnTouchListener mOnTouchListener = new PageSessionTouchListener(this);

    private PullSessionDownView.OnLoadMoreListener mOnRefreshAdapterDataListener = new PageSessionLoadMoreListener(this);
    private PullSessionDownView.BottomChecker mOnListViewBottomListener = new ListBottomChecker(this);
    private PullSessionDownView.TopChecker mOnListViewTopListener = new ListTopChecker(this);

    private AdapterView.OnItemClickListener mItemClickListener = new SessionItemClickListener(this);

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_session;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the progress dialog, the emoji panel and the soft keyboard each time the page leaves
     * the foreground, so none of them is still open when the page comes back.
     */
    @Override
    protected void onPause() {
        if (mProgressBarUtils != null) {
            mProgressBarUtils.dismiss();
        }
        removeEmoji();
        hideKeyboard(mEditText);
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (mHomeWatcherReceiver != null) {
            mContext.unregisterReceiver(mHomeWatcherReceiver);
            mHomeWatcherReceiver = null;
        }

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the platform when Home or the recent-apps
        // key is pressed; HomeWatcherReceiver sorts these cases by the "reason" extra.
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mHomeWatcherReceiver, intentFilter);

        // The launch intent must carry "friendId" and "name"; the name becomes the page title.
        Bundle args = getIntent().getExtras();
        friendId = args.getString("friendId");
        String name = args.getString("name");
        setTitle(name);
        Logger.debug(TAG, "friendId = " + friendId + ", name = " + name);

        showLeftButton();

        // This must run before the listeners below and request(), because they use mListView and
        // mMyAdapter, which are set here.
        initListView();

        messagebar_layout = (LinearLayout) findViewById(R.id.messagebar_layout);

        mEditText = (EditText) findViewById(R.id.edit_msg);

        Button send_btn = (Button) findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new SessionSendClickListener(this));
        // Sending starts disabled; SessionInputWatcher is handed this button along with the
        // activity.
        send_btn.setEnabled(false);

        mEditText.setOnEditorActionListener(new SessionEditorActionListener(this));
        mEditText.addTextChangedListener(new SessionInputWatcher(this, send_btn));

        findViewById(R.id.image_btn).setOnClickListener(new SessionPhotoClickListener(this));

        Button face_btn = (Button) findViewById(R.id.face_btn);
        // "keyb" is the tag that removeEmoji restores; the toggle, list-touch and edit-text
        // listeners all share this same button.
        face_btn.setTag("keyb");
        face_btn.setOnClickListener(new SessionFaceToggleListener(this, face_btn));

        mListView.setOnTouchListener(new SessionFaceTouchListener(this, face_btn));
        mEditText.setOnClickListener(new SessionFaceButtonListener(this, face_btn));

        // The first page is requested only after the list, adapter and input bar are ready.
        request();
    }

    @Override
    protected String getActionTag() {
        return "sns.SendImage";
    }

    /**
     * Only the first picked path is sent. A null or empty list sends nothing.
     */
    @Override
    protected void onImagePicked(List mediaList) {
        if (mediaList == null || mediaList.size() <= 0) {
            return;
        }
        // 图片路径
        String path = (String) mediaList.get(0);
        Logger.debug(TAG, "path = " + path);
        sendImage(path);
    }

    /**
     * Inflates the emoji panel into the message bar and creates an EmojiViewPager with this
     * activity as its listener, so picks arrive at onEmojiSelect and onEmojiDelete. removeEmoji
     * undoes all of this.
     */
    final void addEmojiLayout() {
        emoji_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.emoji_layout, null);
        if (emoji_layout != null) {
            messagebar_layout.addView(emoji_layout);
            emoji_layout.setVisibility(View.VISIBLE);
            mEmojiViewPager = new EmojiViewPager(this, getSupportFragmentManager(), this);
        }
    }

    /**
     * Releases the pager and the panel only if they exist, then resets the face button's
     * background and tag to "keyb". Does nothing until onCreate has found the message bar.
     */
    final void removeEmoji() {
        if (messagebar_layout != null) {
            if (mEmojiViewPager != null) {
                mEmojiViewPager.clear();
                mEmojiViewPager = null;
            }
            if (emoji_layout != null) {
                emoji_layout.removeAllViews();
                messagebar_layout.removeView(emoji_layout);
                emoji_layout = null;
            }
            Button btn = (Button) findViewById(R.id.face_btn);
            btn.setBackgroundResource(R.drawable.selector_face_btn);
            btn.setTag("keyb");
        }
    }

    /**
     * Matches requests by a substring of their description, so "sns.AddMessage_5" lands in the
     * first branch. Removing the row from mPendingMessages means each request updates its row at
     * most once.
     */
    @Override
    protected void requestFinish(NetworkRequest request) {
        if (request.description.contains("sns.AddMessage")) {
            MessageEntity outMessage = (MessageEntity) request.getExtra("sns.AddMessage");
            MessageEntity tmpMsg = mPendingMessages.remove(request);
            // The row's current adapter position, or -1 when the row is no longer in the list, for
            // example after a refresh cleared it.
            int index = mMyAdapter.getItems().indexOf(tmpMsg);
            if (tmpMsg != null) {
                // On success with a result, the server's status and strId replace the local ones
                // and "sns.AddMessage" is broadcast; otherwise the row's status becomes 999.
                if (request.isSuccess() && outMessage != null) {
                    tmpMsg.status = outMessage.status;
                    tmpMsg.strId = outMessage.strId;
                    CommonUtils.broadcastAction(mContext, "sns.AddMessage");
                } else {
                    tmpMsg.status = 999;
                }
            }
            if (index < 0) {
                return;
            }

            // The +1 skips the header view added in initListView. Example: adapter index 10 is
            // list position 11; with first visible position 7 that is child 4.
            int lastPos = index - mListView.getFirstVisiblePosition() + 1;
            Logger.debug(TAG, "lastPos = " + lastPos);

            // getChildAt returns null when the row is not on screen; the fallback looks the view
            // up by an id built from the adapter index.
            View v = mListView.getChildAt(lastPos);
            if (v != null) {
                mMyAdapter.bindItemView(index, v, true);
            } else {
                mMyAdapter.bindItemView(index, mListView.findViewById(99000000 + index), true);
            }
        } else if (request.description.contains("AddDescImage")) {
            // Mirrors the text branch, reading the "AddDescImage" result; a successful image send
            // broadcasts the same "sns.AddMessage" action.
            MessageEntity outImage = (MessageEntity) request.getExtra("AddDescImage");
            MessageEntity tmpMsg = mPendingMessages.remove(request);
            int index = mMyAdapter.getItems().indexOf(tmpMsg);
            if (tmpMsg != null) {
                if (request.isSuccess() && outImage != null) {
                    tmpMsg.status = outImage.status;
                    tmpMsg.strId = outImage.strId;
                    CommonUtils.broadcastAction(mContext, "sns.AddMessage");
                } else {
                    tmpMsg.status = 999;
                }
            }
            if (index < 0) {
                return;
            }

            int lastPos = index - mListView.getFirstVisiblePosition() + 1;
            Logger.debug(TAG, "lastPos = " + lastPos);

            View v = mListView.getChildAt(lastPos);
            if (v != null) {
                mMyAdapter.bindItemView(index, v, true);
            } else {
                mMyAdapter.bindItemView(index, mListView.findViewById(99000000 + index), true);
            }
        }
    }

    /**
     * Builds an outgoing row from the current user with status 1000 until requestFinish replaces
     * it. create_time is whole seconds as a string: 12345678 ms gives "12345".
     */
    private void addMessage(String txt) {
        MessageEntity message = new MessageEntity();
        message.content = txt;
        message.create_time = ((System.currentTimeMillis() / 1000) + "");
        message.status = 1000;
        message.sender = UserInfoManager.getUserInfo();

        MessageAdapter2 myAdapter = (MessageAdapter2) mMyAdapter;
        myAdapter.addItem(message);
        // Scrolls to the row just appended.
        mListView.setSelection(myAdapter.getCount() - 1);
    }

    /**
     * Blank input shows a toast and sends nothing. Otherwise the box is cleared, a local row is
     * appended and the request is sent.
     */
    public void sendComment() {
        String comment = mEditText.getText().toString();

        if (CommonUtils.isBlank(comment)) {
            showToast(R.string.string_toast_msg_null);
            return;
        }

        mEditText.setText("");
        // Read before addMessage, so it is the position the new row will take. requestFinish finds
        // the row kept for this request.
        int index = mMyAdapter.getCount();
        addMessage(comment);

        NetworkRequest m = new NetworkRequest();
        // Example: with 5 rows already shown, the new row is index 5 and the description is
        // "sns.AddMessage_5".
        m.description = "sns.AddMessage_" + index;
        // getItem(index) returns the new row because addMessage appended it at that index.
        mPendingMessages.put(m, (MessageEntity) mMyAdapter.getItem(index));
        HashMap<String, Object> packetData = new HashMap<String, Object>();
        packetData.put("content", comment);
        packetData.put("rev_id", friendId);
        packetData.put("name", UserInfoManager.getUserInfo().user_name);
        m.addJsonParam("sns.AddMessage", packetData);

        requestHttp(m);
        if (mProgressBarUtils != null) {
            mProgressBarUtils.dismiss();
        }
    }

    /**
     * Builds the local row for an image, showing the string_send_image text. Its ref_id gets the
     * same "img_" prefix as the ref_id sent to the server.
     */
    private void addMessageEx(String refId) {
        MessageEntity message = new MessageEntity();
        message.content = getString(R.string.string_send_image);
        message.create_time = ((System.currentTimeMillis() / 1000) + "");
        message.status = 1000;
        message.sender = UserInfoManager.getUserInfo();
        message.ref_id = "img_" + refId;

        MessageAdapter2 myAdapter = (MessageAdapter2) mMyAdapter;
        myAdapter.addItem(message);
        mListView.setSelection(myAdapter.getCount() - 1);
    }

    /**
     * The description takes the row count before addMessageEx adds the row, so it names the new
     * row's index. The pending entry then takes the last row, which is that new row.
     */
    private void sendImage(String imagePath) {

        UserEntity user = UserInfoManager.getUserInfo();

        HashMap<String, Object> packetData = new HashMap<String, Object>();
        packetData.put("device", CommonUtils.getDeviceModel());
        packetData.put("opType", "sns.SendImage");
        packetData.put("content", getString(R.string.string_send_image));
        packetData.put("rev_id", friendId);
        packetData.put("name", UserInfoManager.getUserInfo().user_name);

        NetworkRequest m = new NetworkRequest();
        m.description = "AddDescImage_" + mMyAdapter.getCount();

        HashMap<String, Object> fileMap = new HashMap<String, Object>();

        // The file name is built from the action tag, the current user's id and 0. fileMap maps it
        // to the local path, which goes to the request as the "fileMap" param.
        String refId = CommonUtils.buildImageFileName(getActionTag(), user.strId, 0);
        packetData.put("ref_id", "img_" + refId);
        addMessageEx(refId);
        mPendingMessages.put(m, (MessageEntity) mMyAdapter.getItem(mMyAdapter.getCount() - 1));

        fileMap.put(refId, imagePath);
        m.putParam("fileMap", fileMap);

        m.addJsonParam("AddDescImage", packetData);

        requestHttp(m);
        if (mProgressBarUtils != null) {
            mProgressBarUtils.dismiss();
        }
    }

    /**
     * A refresh restarts at page 1. Only page 1 is also cached locally, and after page 1 is sent,
     * SessionLoadCacheTask is posted 150 ms later.
     */
    @Override
    protected void request() {

        if (isRefresh) {
            pageIndex = 1;
        }

        LoadingEntity loadingEntity = new LoadingEntity();
        loadingEntity.isList = true;

        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.description = "sns.GetSessionList";
        request.name = "sns.GetSessionList";
        request.setCacheLocal(pageIndex == 1);

        HashMap<String, Object> packetData = new HashMap<String, Object>();

        packetData.put("rev_id", friendId);
        addPagerInfo(packetData);

        request.addJsonParam("sns.GetSessionList", packetData);

        requestHttp(request);

        if (pageIndex == 1) {
            // Setting isRefresh here makes processCommonList clear the adapter before the first
            // page's rows are added.
            isRefresh = true;
            mHandler.postDelayed(new SessionLoadCacheTask(this), 150);
        }

        if (mProgressBarUtils != null) {
            mProgressBarUtils.dismiss();
        }
    }

    @Override
    protected void initListView() {

        mListView = (ListView) this.findViewById(R.id.list);

        View view = getLayoutInflater().inflate(R.layout.session_header_layout, null);
        mListView.addHeaderView(view);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        mListView.setOnItemClickListener(mItemClickListener);

        mListView.setKeepScreenOn(true);

        mSessionAdapter = new MessageAdapter2(this, mVolleyHelper);
        mSessionAdapter.listener = new SessionEmojiCallback(this);
        mListView.setAdapter(mSessionAdapter);
        mMyAdapter = mSessionAdapter;

        mPullSessionDownView = (PullSessionDownView) findViewById(R.id.pulldown_view);
        mPullSessionDownView.setPullEnabled(true);
        mPullSessionDownView.setShowHeader(false); //默认不需要
        mPullSessionDownView.setShowFooter(false); //默认不需要

        mPullSessionDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
        mPullSessionDownView.setOnListViewTopListener(mOnListViewTopListener);
        mPullSessionDownView.setOnListViewBottomListener(mOnListViewBottomListener);
    }

    /**
     * Ignores requests without a name. A refresh clears all rows first. A missing, non-list or
     * empty result only sets loadingSucc to the data-null string; otherwise the rows are reversed
     * and placed above the existing ones.
     */
    @Override
    protected void processCommonList(NetworkRequest request) {
        if (request.name == null) {
            return;
        }
        Logger.debug(TAG, "processCommonList  isRefresh = " + isRefresh);

        if (isRefresh && mMyAdapter != null) {
            mMyAdapter.clearAll();
        }

        Object resultObj = request.getExtra(request.name);
        List items = null;

        if (resultObj != null && resultObj instanceof List) {
            items = (List) resultObj;
            if (items == null || items.size() <= 0) {
            	if(request.loadingEntity != null){
            		request.loadingEntity.loadingSucc = getString(R.string.string_data_null);
            	}
            }else if (mMyAdapter != null) {
                Collections.reverse(items);
                mMyAdapter.prependItems(items);
                // The header sits at position 0, so position items.size() is the last prepended
                // row. Example: 20 rows are prepended, and position 20 is the 20th new row,
                // directly above the rows already shown.
                mListView.setSelection(items.size());
            }
        }else if(request.loadingEntity != null){
    		request.loadingEntity.loadingSucc = getString(R.string.string_data_null);
    	}

    }

    /**
     * A missing or empty cache leaves the list as it is. Otherwise clearItems(false) drops the
     * current rows and the cached rows, reversed, take their place.
     */
    @Override
    public void loadCache(String cacheName) {
        List items = DataParser.loadLocalJson(cacheName);
        if (items != null && items.size() > 0) {
            if (mMyAdapter != null) {
                Collections.reverse(items);
                mMyAdapter.clearItems(false);
                mMyAdapter.prependItems(items);
            }
            if (mProgressBarUtils != null) {
                mProgressBarUtils.dismiss();
            }
        }
    }

    @Override
    public void onEmojiSelect(Emojicon emojicon) {
        CommonUtils.inputEmoji(mEditText, emojicon);
    }

    /**
     * Deletes one emoji or one character from the end and puts the caret at the end. If the last
     * two characters form an emojicon, both are removed, otherwise one; a one-character text
     * becomes empty, and an empty text is left alone.
     */
    @Override
    public void onEmojiDelete() {
        if (mEditText != null) {
            String content = mEditText.getText().toString();
            if (content.length() > 1) {
                String tmp = content.substring(content.length() - 2, content.length());
                if (EmojiconData.isEmojicon(tmp)) {
                    String text = content.substring(0, content.length() - 2);
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                } else {
                    String text = content.substring(0, content.length() - 1);
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                }
            } else if (content.length() == 1) {
                String text = content.substring(0, content.length() - 1);
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        }
    }

    /**
     * Only "pushMsg" broadcasts whose refId matches friendId, ignoring case, add a row; other
     * pushes are dropped.
     */
    @Override
    protected void onReceiveMsg(String action, HashMap obj) {
        if (action != null && action.equalsIgnoreCase("pushMsg")) {
            PushEntity push = (PushEntity) obj.get("entity");
            if (push != null && push.refId != null && push.refId.equalsIgnoreCase(friendId)) {

                MessageEntity inMessage = new MessageEntity();
                inMessage.content = push.content;
                inMessage.create_time = ((System.currentTimeMillis() / 1000) + "");
                inMessage.status = 0;
                // Incoming rows take status 0, the current user as receiver and the push's refId
                // as sender.
                inMessage.receiver_id = UserInfoManager.getUserInfo().strId;
                inMessage.sender_id = push.refId;
                inMessage.ref_id = push.extra;

                UserEntity sender = new UserEntity();
                sender.strId = push.refId;

                MessageAdapter2 myAdapter = (MessageAdapter2) mMyAdapter;
                // Every row is checked and each match overwrites the portrait, so the last
                // matching row's portrait wins; with no match the sender has no portrait set.
                for (int i = 0; i < myAdapter.getCount(); i++) {
                    MessageEntity tmp = (MessageEntity) myAdapter.getItem(i);
                    if (tmp.receiver != null && tmp.receiver.strId.equalsIgnoreCase(push.refId)) {
                        sender.portrait = tmp.receiver.portrait;
                    } else if (tmp.sender != null && tmp.sender.strId.equalsIgnoreCase(push.refId)) {
                        sender.portrait = tmp.sender.portrait;
                    }
                }

                inMessage.sender = sender;
                myAdapter.addItem(inMessage);
                mListView.setSelection(myAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Closes the emoji panel for the "homekey", "recentapps" and "assist" reasons.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("HomeReceiver", "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                //按下home键
                String reason = intent.getStringExtra("reason");
                Log.e("HomeReceiver", "reason: " + reason);

                if ("homekey".equals(reason)) {
                    Log.e("HomeReceiver", "homekey");
                    removeEmoji();
                    //短按Home键
                } else if ("recentapps".equals(reason)) {
                    Log.e("HomeReceiver", "long press home key or activity switch");
                    removeEmoji();
                    // 长按Home键 或者 activity切换键
                } else if ("lock".equals(reason)) {
                    // Locking the screen only logs and leaves the emoji panel open.
                    Log.e("HomeReceiver", "lock");
                    //锁屏
                } else if ("assist".equals(reason)) {
                    Log.e("HomeReceiver", "assist");
                    removeEmoji();
                }
            }
        }
    }
}
