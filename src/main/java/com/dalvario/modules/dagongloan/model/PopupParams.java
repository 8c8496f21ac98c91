package com.dalvario.modules.dagongloan.model;

import java.io.Serializable;

/**
 * 入口下发的弹窗参数(initializeResources.customPopu), 经 Intent 传给各页面
 */
public class PopupParams implements Serializable {
    /**
     * A field is null when customPopu lacks it.
     */
    public String title;
    public String value;
}
