// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// A local, in-memory chat store for this process: conversations by id, the chat rooms joined,
// and the event and room listeners. There is no Easemob server: a sent message is kept in its
// conversation (status SUCCESS) and shown from there; no message ever arrives from others.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<String, EMChatRoom> rooms = new HashMap<String, EMChatRoom>();
    private final Map<EMEventListener, EnumSet<EMNotifierEvent.Event>> eventListeners =
            new ConcurrentHashMap<EMEventListener, EnumSet<EMNotifierEvent.Event>>();
    private final CopyOnWriteArrayList<EMChatRoomChangeListener> roomListeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();
    private String currentUser = "";

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized boolean clearConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    /** Finds a message by id in any conversation, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            synchronized (conversation.getAllMessages()) {
                for (EMMessage message : conversation.getAllMessages()) {
                    if (message.getMsgId().equals(msgId)) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps the message in the conversation of its recipient and reports it sent. Listeners
     * registered for EventDeliveryAck hear of it.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom
                : message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat;
        getConversationByType(message.getTo(), type).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
        if (callback != null) {
            callback.onSuccess();
        }
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventDeliveryAck, message);
        for (Map.Entry<EMEventListener, EnumSet<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
            if (entry.getValue().contains(event.getEvent())) {
                entry.getKey().onEvent(event);
            }
        }
    }

    /** Joins the room (made on first join, named by its id) and answers on a worker thread. */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final EMChatRoom room;
        synchronized (this) {
            EMChatRoom existing = rooms.get(roomId);
            if (existing == null) {
                existing = new EMChatRoom(roomId, roomId);
                rooms.put(roomId, existing);
            }
            room = existing;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(room);
                }
            }
        }).start();
    }

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }

    public void leaveChatRoom(String roomId) {
        EMChatRoom room;
        synchronized (this) {
            room = rooms.remove(roomId);
        }
        if (room != null) {
            for (EMChatRoomChangeListener listener : roomListeners) {
                listener.onMemberExited(roomId, room.getName(), currentUser);
            }
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        roomListeners.addIfAbsent(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        roomListeners.remove(listener);
    }

    /** events: the kinds of event the listener wants; this store only raises EventDeliveryAck. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        EnumSet<EMNotifierEvent.Event> wanted = EnumSet.noneOf(EMNotifierEvent.Event.class);
        if (events != null) {
            wanted.addAll(Arrays.asList(events));
        }
        eventListeners.put(listener, wanted);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }
}
