package com.dalvario.model;

public class CdpImg {
    public String localImg; //本地地址
    /**
     * Type 1 is the add tile, 2 is a normal image, 3 is the more tile.
     */
    public int type; // 1。添加 2.普通图片  3.更多
}
