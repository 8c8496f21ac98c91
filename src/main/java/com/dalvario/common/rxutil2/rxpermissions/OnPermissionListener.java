package com.dalvario.common.rxutil2.rxpermissions;

/**
 * 权限申请结果，在主线程回调，每次申请只回调其中一个方法
 */
public interface OnPermissionListener {
    /**
     * 所申请的权限全部已授予
     */
    void onSuccess();

    /**
     * 有权限被拒绝且勾选了“不再询问”，只能到设置页开启
     */
    void onRefuse();

    /**
     * 有权限被拒绝，下次还可以再申请
     */
    void onNext();
}
