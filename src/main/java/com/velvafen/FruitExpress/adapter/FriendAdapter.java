/*
 * Lists users with section headers by key, a signature, a gender icon, an avatar and, in add mode,
 * an add button. setSortedItems sorts a copy by key, builds keyIndexMap and sectionCounts from it,
 * and then replaces the rows. getPositionOfKey and getSectionSize read that index, so it matches
 * the rows only after setSortedItems, or after indexUsers with the same list. Row taps open the
 * user page, and long presses open an action sheet whose delete choice reaches callback.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendAdapter extends BaseListAdapter {

	public class FriendViewHolder extends ViewHolder {
		ImageView avatar;
		TextView nameView;
		TextView signatureView;
		TextView timeView;
		ImageView sexIcon;
		ImageView checkIcon;
		TextView alphaHeader;
		ImageView lineView;
		RelativeLayout itemLayout;
		Button addButton;
	}
	
	/**
	 * Listener for the add buttons in add mode; each button's id is 3000 plus its row.
	 */
	private View.OnClickListener actionListener;
	/**
	 * Position of the first row for each key, as built by indexUsers.
	 */
	private HashMap<String, Integer> keyIndexMap = new HashMap<String, Integer>();
	private ArrayList<Integer> sectionCounts = new ArrayList<Integer>();
	private boolean flagDefault = false;
	public interface FriendActionListener {
		void onActionSelected(int pos, int action);
	}
	
	/**
	 * Receives the row position and action 1 when delete is chosen in the long-press sheet; it may
	 * stay null.
	 */
	public FriendActionListener callback = null;
	
	public FriendAdapter(Context act, VolleyHelper v) {
		super(act, v);
	}
	
	/**
	 * Nothing in this class turns add mode off again; once enabled, rows show the add button and
	 * the message in place of the signature.
	 */
	private boolean addMode = false;
	public void enableAddMode() {
		addMode = true;
	}
	
	/**
	 * Example: keys A,A,B,C,C,C give keyIndexMap A→0, B→2, C→3 and sectionCounts [0, 2, 1]. At
	 * each new key the distance since the previous new key is recorded, so for a non-empty list
	 * entry 0 is 0 and the last key's run is not added.
	 */
	public void indexUsers(ArrayList<UserEntity> add) {
		int nowPos = 0, leastPos = 0;
		keyIndexMap.clear();
		sectionCounts.clear();
		for (UserEntity u : add) {
			String nowKey = u.key;
			// Each call indexes the whole list anew; a key already seen in it is skipped.
			if (!keyIndexMap.containsKey(nowKey)) {
				sectionCounts.add(nowPos - leastPos);
				keyIndexMap.put(nowKey, nowPos);
				leastPos = nowPos;
			}
			nowPos ++;
		}
	}
	
	/**
	 * Replaces the rows with the given ones sorted by key; the index is built from the sorted list
	 * before it replaces the rows.
	 */
	public void setSortedItems(List<UserEntity> users) {
		// Sorts a copy, so the caller's list is not reordered.
		ArrayList<UserEntity> sorted = CommonUtils.sortByKey(new ArrayList<UserEntity>(users));
		indexUsers(sorted);
		clearItems(false);
		addItems(sorted);
	}

	/**
	 * Removes the row of this user, found as the same object or by the same id.
	 */
	public void removeUser(UserEntity user) {
		// Only the first match is removed, and nothing changes when no row matches; a user with a
		// null strId matches only the same object.
		int index = 0;
		for (Object item : getItems()) {
			if (item == user || (user.strId != null && item instanceof UserEntity
					&& user.strId.equals(((UserEntity) item).strId))) {
				removeItem(index);
				return;
			}
			index++;
		}
	}

	public int getSectionSize(int key) {
		// A key out of range, including a negative one, returns the number of recorded entries;
		// e.g. with [0, 2, 1], key 1 gives 2 and key 5 gives 3.
		return key >= 0 && key < sectionCounts.size() ? sectionCounts.get(key) : sectionCounts.size();
	}
	
	public int getPositionOfKey(String key) {
		// Keys that are not indexed yield -1.
		if (keyIndexMap != null && keyIndexMap.containsKey(key)) {
			Integer pos = keyIndexMap.get(key);
			if (pos != null) return pos;
		}
		return -1;
	}
	
	public void setActionListener(View.OnClickListener l) {
		this.actionListener = l;
	}

	@Override
	public View bindItemView(int pos, View baseView, boolean fastScroll) {
		FriendViewHolder holder = (FriendViewHolder) baseView.getTag();
		final UserEntity item = (UserEntity) getItem(pos);
		String userName = item.user_name;
		// A missing or empty name falls back to the user's strId.
		if (userName == null || userName.length() == 0) userName = item.strId;
		holder.nameView.setText(userName);
		holder.avatar.setVisibility(View.VISIBLE);
		
		//set item check status
		holder.checkIcon.setVisibility(View.GONE);
		
		//optional: addButton
		String signature = item.signature;
		// In add mode the button is enabled only for users not yet added and is labelled to match,
		// and the message replaces the signature; outside add mode the button is hidden.
		if (addMode) {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.addButton.setId(pos + 3000);
			holder.addButton.setOnClickListener(actionListener);
			holder.addButton.setEnabled(!item.hasAdded);
			holder.addButton.setText(item.hasAdded ? R.string.string_text_added : R.string.string_text_toadd);
			signature = item.message;
		}
		else {
			holder.addButton.setVisibility(View.GONE);
		}
		
		// A blank signature, or a blank message in add mode, shows the default signature text.
		if (CommonUtils.isBlank(signature)) {
			signature = activity.getString(R.string.string_default_sign);
		}
		holder.signatureView.setText(signature);
		
		//set sex icon
		String sex = item.gender;
		// Only the man string, ignoring case, gives the man icon; any other gender value shows the
		// woman icon.
		if (sex.equalsIgnoreCase(activity.getString(R.string.string_gender_man))) {
			holder.sexIcon.setImageResource(R.drawable.ic_man);
		}
		else {
			holder.sexIcon.setImageResource(R.drawable.ic_woman);
		}
		
		// A header with the key appears when the key differs from the previous row's key, and row
		// 0 compares against a single space. Rows that continue a section show the divider line
		// instead.
		String c = item.key;
		String p = " ";
		if (pos - 1 >= 0) {
			UserEntity o = (UserEntity) getItem(pos - 1);
			p = o.key;
		}
		if (p == null || c == null || !p.equals(c)) {
			holder.alphaHeader.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
			holder.alphaHeader.setText(c);
		}
		else {
			holder.alphaHeader.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// A null key hides the header even though the comparison above showed it.
		if (c == null) {
			holder.alphaHeader.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		//refresh avatar
		String icon = item.getAvatar(false);
		volleyHelper.loadImage(icon, holder.avatar, R.drawable.default_avatar);
		
		// New listeners on each bind tie the row to this user; the long-click position is fixed at
		// bind time.
		baseView.setOnClickListener(new FriendClickListener(this, item));
		baseView.setOnLongClickListener(new FriendLongClickListener(this, item, pos));
		return baseView;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_friend_layout;
	}

	@Override
	public ViewHolder createViewHolder(View v) {
		FriendViewHolder holder = new FriendViewHolder();
		holder.avatar = (ImageView) v.findViewById(R.id.item_icon);
		holder.nameView = (TextView) v.findViewById(R.id.item_name);
		holder.signatureView = (TextView) v.findViewById(R.id.item_desc);
		holder.alphaHeader = (TextView) v.findViewById(R.id.item_alpha);
		holder.timeView = (TextView) v.findViewById(R.id.item_time);
		holder.sexIcon = (ImageView) v.findViewById(R.id.item_sex);
		holder.checkIcon = (ImageView) v.findViewById(R.id.item_check);
		holder.lineView = (ImageView) v.findViewById(R.id.item_line);
		holder.itemLayout = (RelativeLayout) v.findViewById(R.id.item_layout);
		holder.addButton = (Button) v.findViewById(R.id.item_button);
		return holder;
	}

}
