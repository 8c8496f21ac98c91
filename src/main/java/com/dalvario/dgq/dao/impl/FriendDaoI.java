/*
 * Maintains each account's friend list in jll_friends, where a row is scoped by myuid (the
 * account) and uid (the friend). save upserts server-provided friends, and saveLastMessage and
 * updateReadStatus upsert the last message and the unread counter. getFriends reads and filters
 * rows by uid for a given type, and getUnreadCount sums the result. initDefaultFriends seeds the
 * fixed uids that getFriends treats specially. The upserts first query for an existing row, then
 * choose insert or update on the single database handle opened in the constructor.
 */
package com.dalvario.dgq.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dbmanager.DBHelper;
import com.dalvario.dgq.entity.message.Friend;
import com.dalvario.dgq.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class FriendDaoI implements FriendDao {

	private PreferenceStore utilHelper;
	private DBHelper dbHelper;

	private SQLiteDatabase database;

	/**
	 * Takes the PreferenceStore singleton and opens the database. A failure is printed and leaves
	 * the fields unset.
	 */
	public FriendDaoI(Context ctx) {
		try {
			utilHelper = PreferenceStore.getInstance();

			if (dbHelper == null) {
				dbHelper = DBHelper.getInstance(ctx);
				database = dbHelper.getReadableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save(List<Friend> entities, int myuid) {
		int i = 0;

		// Checks whether this account already has any rows, to choose between two paths. On an
		// empty table every friend is inserted directly; otherwise each friend gets a lookup
		// followed by an insert or an update.
		String sql = "select * from jll_friends where myuid=" + myuid;

		// 判断表中是有数据,用于判断插入数据时，是否有表数据。

		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() == 0) {
			for (i = 0; i < entities.size(); i++) {
				// Entries with uid 0 are skipped in both paths.
				if (entities.get(i).getUid() != 0) {
					// Each insert in the empty-table path has its own try, so a failing row is
					// skipped silently and the loop continues.
					try {
						String nickname = String.valueOf(entities.get(i).getNickname());

						String feeling = String.valueOf(entities.get(i).getFeeling());

						String avatar = String.valueOf(entities.get(i).getAvatar());
						// An empty feeling leaves the feeling column out of the insert. A null
						// feeling does not equal "", so String.valueOf stores it as the text
						// "null".
						if ("".equalsIgnoreCase(entities.get(i).getFeeling())) {
							String sql2 = "insert into jll_friends(uid,nickname,online,sex,avatar,myuid,rank,is_waiter) values("
									+ entities.get(i).getUid() + ",?,"
									+ entities.get(i).getOffline() + "," + entities.get(i).getSex()
									+ ",?,"
									+ myuid + "," + entities.get(i).getRank() + "," + entities.get(i).getIs_waiter() + ")";

							database.execSQL(sql2, new Object[] { nickname, avatar });
						} else {
							String sql2 = "insert into jll_friends(uid,nickname,online,sex,avatar,myuid,feeling,rank,is_waiter) values("
									+ entities.get(i).getUid() + ",?,"
									+ entities.get(i).getOffline() + "," + entities.get(i).getSex()
									+ ",?,"
									+ myuid + ",?," + entities.get(i).getRank() + ","
									+ entities.get(i).getIs_waiter() + ")";
							database.execSQL(sql2, new Object[] { nickname, avatar, feeling });
						}
					} catch (Exception localException) {
					}
				}
			}
		} else {
			// Non-empty table: each friend is looked up by uid and myuid, then inserted if absent
			// or updated if present. Unlike the empty-table path, an exception here propagates to
			// the caller.
			for (i = 0; i < entities.size(); i++) {
				if (entities.get(i).getUid() != 0) {
					String nickname = String.valueOf(entities.get(i).getNickname());
					String feeling = String.valueOf(entities.get(i).getFeeling());
					String avatar = String.valueOf(entities.get(i).getAvatar());
					// Only the row count of this lookup is used, to decide between insert and
					// update.
					String sql2 = "select * from jll_friends where uid=" + entities.get(i).getUid() + " and myuid=" + myuid;

					// 用于判断插入用户数据时，判断表中是否有改 用户数据
					Cursor cursor2 = database.rawQuery(sql2, null);

					if (cursor2.getCount() == 0) {
						String sql3 = "";
						Object[] args;
						if ("".equalsIgnoreCase(entities.get(i).getFeeling())) {
							sql3 = "insert into jll_friends(uid,nickname,online,sex,avatar,myuid,rank,is_waiter) values("
									+ entities.get(i).getUid() + ",?,"
									+ entities.get(i).getOffline() + "," + entities.get(i).getSex()
									+ ",?,"
									+ myuid + "," + entities.get(i).getRank() + "," + entities.get(i).getIs_waiter() + ")";
							args = new Object[] { nickname, avatar };
						} else {
							sql3 = "insert into jll_friends(uid,nickname,online,sex,avatar,myuid,feeling,rank,is_waiter) values("
									+ entities.get(i).getUid() + ",?,"
									+ entities.get(i).getOffline() + "," + entities.get(i).getSex()
									+ ",?,"
									+ myuid + ",?," + entities.get(i).getRank() + ","
									+ entities.get(i).getIs_waiter() + ")";
							args = new Object[] { nickname, avatar, feeling };
						}
						database.execSQL(sql3, args);
					} else {
						String sql3 = "";
						Object[] args;
						// On update, an empty feeling leaves the stored feeling unchanged rather
						// than clearing it. read_status, last_content and last_time are never
						// touched by save.
						if ("".equalsIgnoreCase(entities.get(i).getFeeling())) {
							// The online column is filled from getOffline, the same as in both
							// insert paths.
							sql3 = "update jll_friends set online=" + entities.get(i).getOffline()
									+ ",nickname=?,sex="
									+ entities.get(i).getSex() + ",avatar=?," + "rank="
									+ entities.get(i).getRank() + "," + "is_waiter="
									+ entities.get(i).getIs_waiter()
									+ " where uid=" + entities.get(i).getUid() + ""
									+ " and myuid=" + myuid;
							args = new Object[] { nickname, avatar };
						} else {
							sql3 = "update jll_friends set online=" + entities.get(i).getOffline()
									+ ",nickname=?,sex="
									+ entities.get(i).getSex() + ",avatar=?," + "feeling=?,"
									+ "rank=" + entities.get(i).getRank()
									+ "," + "is_waiter=" + entities.get(i).getIs_waiter() + " where " + "uid="
									+ entities.get(i).getUid() + ""
									+ " and myuid=" + myuid;
							args = new Object[] { nickname, avatar, feeling };
						}
						database.execSQL(sql3, args);
					}
					// Each per-friend cursor is closed before the next lookup. The outer cursor is
					// closed after either path finishes.
					cursor2.close();
				}
			}
		}
		cursor.close();
	}

	// type 决定保留哪些记录；type 为 2 时同时设置排序
	@Override
	public List<Friend> getFriends(int myuid, int type) {
		// Rows are read in descending last_time order, and the returned list keeps that order.
		String sql = "select * from jll_friends where myuid=" + myuid + " order by last_time desc ";
		List<Friend> friends = new ArrayList<Friend>();
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Friend friend = new Friend();
				int uid = cursor.getInt(cursor.getColumnIndex("uid"));
				// Rows with uid 0 or 30000 are never returned, whatever the type.
				if (uid == 0 || uid == 30000) {
					continue;
				}
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String feeling = cursor.getString(cursor.getColumnIndex("feeling"));
				int online = cursor.getInt(cursor.getColumnIndex("online"));
				int sex = cursor.getInt(cursor.getColumnIndex("sex"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				int read_status = cursor.getInt(cursor.getColumnIndex("read_status"));
				String last_content = cursor.getString(cursor.getColumnIndex("last_content"));
				String last_time = cursor.getString(cursor.getColumnIndex("last_time"));
				int rank = cursor.getInt(cursor.getColumnIndex("rank"));
				int fristchat = cursor.getInt(cursor.getColumnIndex("fristchat"));
				int is_waiter = cursor.getInt(cursor.getColumnIndex("is_waiter"));
				int is_job = cursor.getInt(cursor.getColumnIndex("is_job"));
				int position = cursor.getInt(cursor.getColumnIndex("position"));

				friend.setUid(uid);
				friend.setNickname(nickname);
				friend.setFeeling(feeling);
				friend.setOffline(online);
				friend.setSex(sex);
				friend.setAvatar(avatar);
				friend.setRead_status(read_status);
				friend.setLastContent(last_content);
				friend.setLastTime(last_time);
				friend.setRank(rank);
				friend.setFristChat(fristchat);
				friend.setIs_waiter(is_waiter);
				friend.setIs_job(is_job);
				friend.setPosition(position);
				// Types 0 and 1 behave identically. The fixed uids -500, -400, -300, -200, -100,
				// 10001 and 10002 are kept as stored, and 10000 is kept with read_status forced to
				// 0. Any other uid is kept with read_status 0 unless its nickname is exactly
				// empty; a null nickname is still kept. A type other than 0, 1 or 2 yields an
				// empty list.
				if (type == 0) {
					switch (uid) {
					case -500:
						friends.add(friend);
						break;
					case -400:
						friends.add(friend);
						break;
					case -300:
						friends.add(friend);
						break;
					case -200:
						friends.add(friend);
						break;
					case -100:
						friends.add(friend);
						break;
					case 10000:
						// Zeroing read_status keeps this entry from adding to getUnreadCount.
						friend.setRead_status(0);
						friends.add(friend);
						break;
					case 10001:
						friends.add(friend);
						break;
					case 10002:
						friends.add(friend);
						break;
					default:
						if (!"".equals(nickname)) {
							// Ordinary friends always contribute 0 to getUnreadCount for types 0
							// and 1.
							friend.setRead_status(0);
							friends.add(friend);
						}
						break;
					}
				} else if (type == 1) {
					switch (uid) {
					case -500:
						friends.add(friend);
						break;
					case -400:
						friends.add(friend);
						break;
					case -300:
						friends.add(friend);
						break;
					case -200:
						friends.add(friend);
						break;
					case -100:
						friends.add(friend);
						break;
					case 10000:
						friend.setRead_status(0);
						friends.add(friend);
						break;
					case 10001:
						friends.add(friend);
						break;
					case 10002:
						friends.add(friend);
						break;
					default:
						if (!"".equals(nickname)) {
							friend.setRead_status(0);
							friends.add(friend);
						}
						break;
					}
				} else if (type == 2) {
					// Type 2 keeps only the eight fixed uids and drops all others, since the
					// switch has no default. Each kept row gets an order value: -100 gets 0, 10002
					// gets 1, 10000 gets 2, 10001 gets 4, -300 gets 5, -400 gets 6, -200 gets 7
					// and -500 gets 8.
					switch (uid) {
					case -500:
						friend.setOrder(8);
						friends.add(friend);
						break;
					case -400:
						friend.setOrder(6);
						friends.add(friend);
						break;
					case -300:
						friend.setOrder(5);
						friends.add(friend);
						break;
					case -200:
						friend.setOrder(7);
						friends.add(friend);
						break;
					case -100:
						friend.setOrder(0);
						friends.add(friend);
						break;
					case 10000:
						friend.setOrder(2);
						friend.setRead_status(0);
						friends.add(friend);
						break;
					case 10001:
						friend.setOrder(4);
						friends.add(friend);
						break;
					case 10002:
						friend.setOrder(1);
						friends.add(friend);
						break;
					}
				}
			}
		}
		cursor.close();
		return friends;
	}

	@Override
	public int getUnreadCount(int myuid, int type) {
		// Sums read_status over the filtered list from getFriends. For every type, only the fixed
		// uids other than 10000 can contribute. For example, read_status 3 on -100 and 2 on 10001
		// gives 5.
		List<Friend> records = getFriends(myuid, type);
		int count = 0;
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				count += records.get(i).getRead_status();
			}
		}
		return count;
	}

	/**
	 * Records a friend's latest message text and time and increments its unread counter. If no row
	 * exists yet, it creates one with read_status 1.
	 */
	public void saveLastMessage(int uid, String last_content, String last_time, int myuid) {

		String sql = "select * from jll_friends where uid=" + uid + " and myuid=" + myuid;
		String sqlUpdate = "update jll_friends set read_status=read_status+1,last_content=?,last_time=? where uid=" + uid + " and myuid=" + myuid;
		String sqlInsert = "insert into jll_friends (uid,read_status,last_content,last_time,myuid) values(" + uid + ",1,?,?," + myuid + ")";
		// String.valueOf turns null arguments into the text "null" before binding.
		Object[] args = new Object[] { String.valueOf(last_content), String.valueOf(last_time) };
		Cursor cursor = database.rawQuery(sql, null);
		// The existence check picks the update, which adds 1 to the stored count, or the insert,
		// which starts the count at 1.
		if (cursor.getCount() > 0) {
			database.execSQL(sqlUpdate, args);
		} else {
			database.execSQL(sqlInsert, args);
		}
		cursor.close();
	}

	@Override
	public void updateReadStatus(int myuid, int uid, int num) {
		// Sets read_status to num as an absolute value and clears fristchat. A missing row is
		// created with only uid, read_status and myuid, which getFriends then reads with null text
		// fields.
		String sql = "select * from jll_friends where uid=" + uid + " and myuid=" + myuid;
		String sqlUpdate = "update jll_friends set read_status=" + num + ",fristchat=0 where uid=" + uid + " and myuid=" + myuid;
		String sqlInsert = "insert into jll_friends (uid,read_status,myuid) values(" + uid + "," + num + "," + myuid + ")";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			database.execSQL(sqlUpdate);
		} else {
			database.execSQL(sqlInsert);
		}
		cursor.close();

	}

	@Override
	// 把该朋友标记为 online:-2
	public void markOffline(int myuid, int uid) {
		try {
			// online = -2 is the marker that isMarkedOffline tests for. The row stays in place,
			// unlike with deleteFriend.
			String sql = "update jll_friends set online = -2 where myuid =" + myuid + " and uid=" + uid;
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteFriend(int myuid, int uid) {
		try {
			// Removes the whole row, including its unread count and last message.
			// initDefaultFriends uses it to remove uid -700.
			String sql = "delete from jll_friends where myuid =" + myuid + " and uid =" + uid;
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 该朋友是否被标记为 online:-2
	@Override
	public boolean isMarkedOffline(int myuid, int uid) {
		// Returns true only when this account's row for uid has online = -2. A missing row gives
		// false.
		String sql = "select uid from jll_friends where online = -2 and uid=" + uid + " and myuid=" + myuid;
		Cursor cursor = database.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	@Override
	public void initDefaultFriends(int myuid) {
		// time is in seconds. Each default entry gets a last_time one second older than the
		// previous one, in call order. For example, at time 1000, -300 gets 999, -200 gets 998,
		// and so on down to 10002 at 993. Entries that already exist keep their stored values,
		// because insertFriendIfAbsent never overwrites.
		long time = System.currentTimeMillis() / 1000;
		long time2 = time - 1;
		// 插入写死的id和默认值
		insertFriendIfAbsent(-300, "", time2 + "", 0, "", "在乎我的", myuid, 0, 0, false);
		insertFriendIfAbsent(-200, "", (time2 - 1) + "", 0, "", "回复我的", myuid, 0, 0, false);
		insertFriendIfAbsent(-100, "", (time2 - 2) + "", 0, "", "系统消息", myuid, 0, 0, false);
		insertFriendIfAbsent(-400, "", (time2 - 3) + "", 0, "", "新的圈友", myuid, 0, 0, false);
		insertFriendIfAbsent(10000, "", (time2 - 4) + "", 0, "", "打工圈小助手", myuid, 0, 0, false);
		insertFriendIfAbsent(10001, "", (time2 - 5) + "", 0, "", "热门推荐", myuid, 0, 0, false);
		insertFriendIfAbsent(10002, "", (time2 - 6) + "", 0, "", "厂点评小助手", myuid, 0, 0, false);

		// 删掉写死的 -700
		deleteFriend(myuid, -700);

	}

	/**
	 * Inserts a row for uid only when none exists for this account, so repeated calls never reset
	 * stored counters or messages. Values are written as quoted SQL literals, and myMarginTop
	 * fills the is_waiter column.
	 */
	private void insertFriendIfAbsent(int uid, String last_content, String last_time, int read_status, String feeling, String nickname, int myuid, int rank, int myMarginTop, boolean fristchat) {
		try {
			if (nickname != null) {
				// Each single quote is doubled so the value stays inside its quoted literal. For
				// example, it's becomes it''s.
				nickname = nickname.replace("'", "''");
			}
			if (feeling != null) {
				feeling = feeling.replace("'", "''");
			}
			String sql2 = "select * from jll_friends where uid=" + uid + " and myuid=" + myuid;
			String sql = "insert into jll_friends (uid,read_status,last_content,last_time,feeling,nickname,myuid,rank,is_waiter) values(" + uid + "," + read_status + ",'" + last_content + "','" + last_time + "','"
					+ feeling + "','" + nickname + "'," + myuid + "," + rank + "," + myMarginTop + ")";
			Cursor cursor = database.rawQuery(sql2, null);
			// The insert runs only when the lookup finds no row. Errors from either query are
			// printed and swallowed.
			if (cursor.getCount() <= 0) {
				database.execSQL(sql);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
