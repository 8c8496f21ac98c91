package com.dalvario.modules.licai.Main.Model;

/**
 * 一条理财系统消息
 */
public class SysMessageEntity {
    public int id;
    public String title;
    public String content;
    /**
     * createTime is kept as text, and SysMessageAdapter shows it unchanged.
     */
    public String createTime;
}
