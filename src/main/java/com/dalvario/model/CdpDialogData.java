package com.dalvario.model;

/**
 * cdp各种条目的弹窗
 */
public class CdpDialogData {
    public int type; // 1.删除公司 2.取消选择照片 3.删除照片

    /**
     * Type 1 is delete company, 2 is cancel photo selection, 3 is delete photo.
     */
    public CdpDialogData(int type) {
        this.type = type;
    }
}
