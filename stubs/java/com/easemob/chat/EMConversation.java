// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// The messages of one chat, group or room, oldest first, kept in memory for the process.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());
    private int unreadCount;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String getUserName() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public void addMessage(EMMessage message) {
        synchronized (messages) {
            for (EMMessage m : messages) {
                if (m.getMsgId().equals(message.getMsgId())) {
                    return;
                }
            }
            messages.add(message);
        }
        if (message.direct == EMMessage.Direct.RECEIVE) {
            unreadCount++;
        }
    }

    /** The messages held in memory, oldest first; a live list the chat screen reads. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public int getMsgCount() {
        return messages.size();
    }

    /** Every message of the conversation; all are in memory here. */
    public int getAllMsgCount() {
        return messages.size();
    }

    public int getUnreadMsgCount() {
        return unreadCount;
    }

    public void markAllMessagesAsRead() {
        unreadCount = 0;
    }

    public void removeMessage(String msgId) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(msgId)) {
                    messages.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Messages older than startMsgId, up to pageSize. Everything is already in memory, so there
     * are never older ones to load.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    void clear() {
        messages.clear();
        unreadCount = 0;
    }
}
