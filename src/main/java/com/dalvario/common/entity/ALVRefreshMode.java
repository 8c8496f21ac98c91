/*
 * Refresh modes for a list: head, foot, both ends, or disabled.
 */
package com.dalvario.common.entity;

/**
 * 描述-列表刷新的模式
 */
public enum ALVRefreshMode {
    HEAD,FOOT,BOTH,DISABLE
}
