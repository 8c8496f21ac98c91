/*
 * Data holder for one message card returned by the message endpoints; adapters read these public
 * fields directly, and each action in message_values carries action_key and action_value for
 * routing.
 */
package com.dalvario.dgq.message;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息实体-接口返回
 */
public class MessageEntity {

    public int id;
    public int type;
    public int group;
    public String image;
    public String title;
    public String content;
    public String send_time_friendly;
    public int xid;

    public List<MessageValues> message_values = new ArrayList<>();

    public class MessageValues {

        public int id;
        public String action_title;
        public int action_key;
        public String action_value;
        public int msg_id;
        public String templateName;
    }

}
