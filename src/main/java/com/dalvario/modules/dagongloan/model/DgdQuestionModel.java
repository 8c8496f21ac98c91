package com.dalvario.modules.dagongloan.model;

/**
 * 打工贷常见问题(文章): 标题和文章链接
 */
public class DgdQuestionModel {
    /**
     * is_hot is an int, so it reads as 0 (not hot) when never set.
     */
    public String title;
    public String url;
    /** 1 为热门问题 */
    public int is_hot;
}
