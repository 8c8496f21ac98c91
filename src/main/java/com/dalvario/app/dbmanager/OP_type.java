/*
 * Five constants whose ordinal() and values() order follow declaration, starting at onResume.
 */
package com.dalvario.app.dbmanager;

/***
 * 本类为计算事件的时候判断属于哪个阶段（OP_type.onResume/onPause...）
 */
public enum OP_type {
    onResume,
    onPause,
    onClick,
    onEdit,
    onScroll
}
