package com.dalvario.common.entity;

public enum  ListenerType {
    //下拉刷新 手动，正加载
    //上啦 加载 手动  正刷新
    //否则就是异常！
    onRefresh,onload
}
