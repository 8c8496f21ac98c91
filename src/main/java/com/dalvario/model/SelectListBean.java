/*
 * Holds one content string with an integer type tag.
 */
package com.dalvario.model;

public class SelectListBean {
    public String content;
    public int type;
}
