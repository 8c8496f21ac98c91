/*
 * Contract for storing a chat message and deleting one conversation's messages.
 */
package com.dalvario.dgq.dao;

import com.dalvario.dgq.entity.message.MessageInfo;

public interface ChatDao {
	public void deleteChats(int myuid, int uid);

	public void save(MessageInfo msg, int myuid);
}
