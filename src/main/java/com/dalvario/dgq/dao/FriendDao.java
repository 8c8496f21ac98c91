/*
 * Contract for the per-account friend list: saving and reading friends, unread counts, read and
 * offline markers, deletion, and seeding the default entries.
 */
package com.dalvario.dgq.dao;

import com.dalvario.dgq.entity.message.Friend;

import java.util.List;

public interface FriendDao {
	public void save(List<Friend> entities, int myuid);
	public List<Friend> getFriends(int myuid, int type);
	public int getUnreadCount(int myuid, int type);
	public void updateReadStatus(int myuid, int uid, int num);
	public void markOffline(int myuid, int uid);
	public void deleteFriend(int myuid, int uid);
	public boolean isMarkedOffline(int myuid, int uid);
	public void initDefaultFriends(int myuid);

}
