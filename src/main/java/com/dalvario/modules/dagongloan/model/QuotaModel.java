package com.dalvario.modules.dagongloan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 额度信息(单例): 取开放订单时从 extraInfo 填入, 选额度页读取
 */
public class QuotaModel {
    private static QuotaModel instance;

    /** 额度变动提示: 0 无, 1 提额, 2 降额 */
    private int isMention;
    private String message;
    /** 是否可提升额度 */
    private boolean upMethod;
    private List<String> upMessage = new ArrayList<String>();

    public static synchronized QuotaModel get() {
        if (instance == null) {
            instance = new QuotaModel();
        }
        return instance;
    }

    private QuotaModel() {
    }

    public int getIsMention() {
        return isMention;
    }

    public void setIsMention(int isMention) {
        this.isMention = isMention;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isUpMethod() {
        return upMethod;
    }

    public void setUpMethod(boolean upMethod) {
        this.upMethod = upMethod;
    }

    public List<String> getUpMessage() {
        return upMessage;
    }

    public void setUpMessage(List<String> upMessage) {
        this.upMessage = upMessage;
    }

    /** Back to the defaults: no upgrade method or messages, no mention. */
    public void reset() {
        upMethod = false;
        upMessage = new ArrayList<String>();
        message = "";
        isMention = 0;
    }
}
