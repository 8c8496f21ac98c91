package com.dalvario.modules.dagongloan.model;

/**
 * 审核进度列表的一行: 状态图标、标题、进度文字、两种文字颜色和右侧图标
 */
public class LvExamineModel {
    /** 状态图标(成功/默认), 行里另用 logo2 作图标 */
    private int logo;
    private String content;
    private String progress;
    private int contentColor;
    private int progressColor;
    private int logo2;

    /**
     * Values are fixed at construction and there are no setters, so changing a row needs a new
     * instance.
     */
    public LvExamineModel(int logo, String content, String progress, int contentColor, int progressColor, int logo2) {
        this.logo = logo;
        this.content = content;
        this.progress = progress;
        this.contentColor = contentColor;
        this.progressColor = progressColor;
        this.logo2 = logo2;
    }

    public String getContent() {
        return content;
    }

    public String getProgress() {
        return progress;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getLogo2() {
        return logo2;
    }
}
