package com.dalvario.modules.dagongloan.model;

/**
 * 打工贷页面开关(入口下发的 initializeResources): 文案和取值(如文字颜色)
 */
public class DgdSwitch {
    /**
     * A field stays null when the stored switch lacks it. getSwitch returns null instead when the
     * key itself is absent.
     */
    public String content;
    public String value;
}
