package com.dalvario.modules.dagongloan.model;

/**
 * 入口下发的弹窗文案(params): 通过率、联系人说明和门店评价提示
 */
public class DialogDatas {
    /**
     * Any field may be null, because loadDialogDatas returns an empty instance when nothing is
     * cached.
     */
    public String auditRate;
    public String contactsDesc;
    public String shopComment;
}
