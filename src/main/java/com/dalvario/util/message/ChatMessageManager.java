/*
 * Lazily created singleton that turns a server JSON response into a MessageEntity. Before
 * returning the message, it queues a background save of that message's content and friendly send
 * time as the latest message. It returns null when the response is null, the user is logged out,
 * "results" is absent, or parsing yields nothing. The DAOs are created once with the context of
 * the first getInstance caller.
 */
package com.dalvario.util.message;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.dao.impl.RecordNumberDaoI;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.message.MessageEntity;
import com.dalvario.util.rxutil2.task.IoTask;
import com.dalvario.util.rxutil2.task.RxTaskRunner;

import org.json.JSONObject;

public class ChatMessageManager {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private static volatile ChatMessageManager instance;
    Context context;
    FriendDaoI friendDao;
    private final RecordNumberDaoI recordNumberDao;

    private ChatMessageManager(Context context) {
        this.context = context;
        friendDao = new FriendDaoI(context);
        recordNumberDao = new RecordNumberDaoI(context);
    }

    /**
     * Only the first call's context is used. Later callers get the existing instance, and their
     * context argument is ignored.
     */
    public static ChatMessageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager(context);
                }
            }
        }
        return instance;
    }

    public MessageEntity parseMessage(JSONObject response) {
        if (response != null) {
            // The login check comes before any parsing, so a logged-out user never triggers a
            // save.
            if (!BaseApp.isLogin()) {
                return null;
            }

            JSONObject results = response.optJSONObject("results");
            if (results != null) {
                MessageEntity messageEntity = JsonUtil2.parseObject(results, MessageEntity.class);
                if (messageEntity != null) {
                    // Save the message asynchronously
                    RxTaskRunner.execute(new IoTask<MessageEntity>(messageEntity){

                        @Override
                        public void doInIOThread(MessageEntity message) {
                            // Always saved under the fixed id 10001. BaseApp.userBaseInfos.userId
                            // is read when the task runs on the IO thread, not when the message
                            // was parsed.
                            friendDao.saveLastMessage(10001,
                                    message.content, message.send_time_friendly,
                                    BaseApp.userBaseInfos.userId);
                        }
                    });
                    return messageEntity;
                }
            }
        }
        return null;
    }

}
