package com.dalvario.model;

public class MessageDot {
    public int type;  // 消息键 代表 7好友动态 9分等级
    // 11 点评我最光荣 12 生日提醒 10点踩操作

    public MessageDot(int type) {
        this.type = type;
    }
}
