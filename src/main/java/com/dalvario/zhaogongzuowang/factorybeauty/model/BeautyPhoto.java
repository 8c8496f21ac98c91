/*
 * Serializable holder for one voice clip, passed between screens as an Intent extra.
 */
package com.dalvario.zhaogongzuowang.factorybeauty.model;

import java.io.Serializable;

public class BeautyPhoto implements Serializable {
    public String name;
    public String localPath; // 本地路径
    public String networkPath; // 网络路径
    public int durationSeconds; // 录音时长（秒）
}
