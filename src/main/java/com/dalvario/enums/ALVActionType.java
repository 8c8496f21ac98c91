package com.dalvario.enums;

/**
 * 列表动作：下拉刷新或上拉加载
 */
public enum ALVActionType {
    /**
     * Renaming a constant changes the string its name() and valueOf use.
     */
    onRefresh, onload
}
