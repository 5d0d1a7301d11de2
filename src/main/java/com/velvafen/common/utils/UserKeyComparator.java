/*
 * Orders UserEntity objects by their key string, ignoring case, for CommonUtils.sortByKey.
 */
package com.velvafen.common.utils;

import com.velvafen.FruitExpress.entity.UserEntity;

import java.util.Comparator;

/**
 * 按 key 比较两个 UserEntity
 */
final class UserKeyComparator implements Comparator {
	public int compare(Object user1, Object user2) {
		return compareByKey((UserEntity)user1, (UserEntity)user2);
	}
	
	public int compareByKey(UserEntity user1, UserEntity user2) {
		String key1 = user1.key;
		String key2 = user2.key;
		
		// A null key on the first user throws NullPointerException, and a null key on the second
		// user makes compareToIgnoreCase throw.
		return key1.compareToIgnoreCase(key2);
	}
	
}
