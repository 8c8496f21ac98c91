package com.dalvario.dgq.easemob.hxchat.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.ForumUser;
import com.dalvario.dgq.easemob.hxchat.domain.ChatRoomsInfo;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.user.application.UserApplication;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private chat and public chat rooms on the Easemob stand-in: a message sent is kept and shown. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    @Before
    public void login() {
        ForumTestSupport.startServer();
        ForumTestSupport.login();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    private static void send(final ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        ForumTestSupport.waitFor(() -> ForumUser.shown(chat, text));
    }

    private static String lastText(String id, EMConversation.EMConversationType type) {
        List<EMMessage> all = EMChatManager.getInstance().getConversationByType(id, type).getAllMessages();
        return ((TextMessageBody) all.get(all.size() - 1).getBody()).getMessage();
    }

    @Test
    public void privateMessageIsKeptAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.application, ChatActivity.class)
                .putExtra("userId", "1002").putExtra("chatType", 1).putExtra("author", "阿强");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        send(chat, "明天一起上早班");
        assertEquals("明天一起上早班", lastText("1002", EMConversation.EMConversationType.Chat));
    }

    @Test
    public void joinedRoomOpensItsChatWhereAMessageIsKept() {
        BaseApp.getInstance().setDataTable("room", "room1");
        PreferenceStore.getInstance().put("roomName", "夜班聊天室");
        PublicChatRoomsActivity rooms = Robolectric.buildActivity(PublicChatRoomsActivity.class).setup().get();
        assertTrue(ForumUser.shown(rooms, "已加入：夜班聊天室"));

        rooms.findViewById(R.id.ll_chat_room_room).performClick();
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("chatType", 0));
        assertEquals("room1", next.getStringExtra("groupId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        ForumTestSupport.settle();
        send(chat, "大家好");
        assertEquals("大家好", lastText("room1", EMConversation.EMConversationType.ChatRoom));
    }

    /** A room the user may enter opens its chat; back on the list, the next tap opens it again. */
    @Test
    public void tappedRoomOpensItsChatEachTime() throws Exception {
        ChatRoomsInfo room = new ChatRoomsInfo();
        room.room_id = "room3";
        room.name = "早班聊天室";
        room.sex = 2;
        ActivityController<PublicChatRoomsActivity> controller = Robolectric.buildActivity(PublicChatRoomsActivity.class).setup();
        PublicChatRoomsActivity rooms = controller.get();
        Field list = PublicChatRoomsActivity.class.getDeclaredField("rooms"); // the list screen loads no rooms itself
        list.setAccessible(true);
        ((List<ChatRoomsInfo>) list.get(rooms)).add(room);
        GridView grid = (GridView) rooms.findViewById(R.id.list);
        for (int visit = 0; visit < 2; visit++) {
            grid.performItemClick(null, 0, 0);
            Intent next = shadowOf(rooms).getNextStartedActivityForResult().intent;
            assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, next.getIntExtra("chatType", 0));
            assertEquals("room3", next.getStringExtra("groupId"));
            controller.pause().resume();
        }
    }

    @Test
    public void emoticonDeleteAtTheStartOrAfterASpaceKeepsTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.application, ChatActivity.class)
                .putExtra("userId", "1003").putExtra("chatType", 1).putExtra("author", "阿强");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EditText edit = (EditText) chat.findViewById(R.id.et_sendmessage);
        edit.setText("明天早班");
        edit.setSelection(0);
        chat.findViewById(R.id.emotionbar_iv_delete).performClick();
        assertEquals("明天早班", edit.getText().toString());
        edit.setText("明天早班 ");
        edit.setSelection(5);
        chat.findViewById(R.id.emotionbar_iv_delete).performClick();
        assertEquals("明天早班", edit.getText().toString());
    }

    @Test
    public void roomMessageIsForwardedIntoAPrivateChat() {
        EMMessage roomMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        roomMessage.setChatType(EMMessage.ChatType.ChatRoom);
        roomMessage.addBody(new TextMessageBody("今晚加班"));
        roomMessage.setReceipt("room2");
        EMChatManager.getInstance().sendMessage(roomMessage, null);
        Intent intent = new Intent(RuntimeEnvironment.application, ChatActivity.class).putExtra("userId", "1003")
                .putExtra("chatType", 1).putExtra("author", "阿强").putExtra("forward_msg_id", roomMessage.getMsgId());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(chat, "今晚加班"));
        assertEquals("今晚加班", lastText("1003", EMConversation.EMConversationType.Chat));
    }
}
