/*
 * Enumerates seven fixed message type constants in declaration order.
 */
package com.dalvario.dgq.entity.enums;

public enum  MyMsgType {
    normal, ipublished, icomments, otherpublished, topic,music,/*音乐*/ recommand;
}
