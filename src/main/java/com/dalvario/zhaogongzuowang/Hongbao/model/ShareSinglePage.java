/*
 * Plain data holder for a single page: a numeric id, a title and contents text.
 */
package com.dalvario.zhaogongzuowang.Hongbao.model;

public class ShareSinglePage {
    /**
     * id : 1
     * title : 1
     * contents : fsgsdfsdfdfg
     */

    public int id;
    public String title;
    public String contents;

}
