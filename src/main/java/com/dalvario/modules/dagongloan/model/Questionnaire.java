package com.dalvario.modules.dagongloan.model;

/**
 * 问卷调查入口参数: value 为问卷页地址
 */
public class Questionnaire {
    /**
     * Null when the entry carries no address.
     */
    public String value;
}
