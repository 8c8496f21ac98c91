package com.dalvario.dgq.entity.enums;

public enum OpType {
    // 与 app.dbmanager.OP_type 前三项同序
    onResume, onPause, onClick
}
