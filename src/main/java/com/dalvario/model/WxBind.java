/*
 * Carries one integer status, passed in through its only constructor.
 */
package com.dalvario.model;

public class WxBind {
    public int status; // 1.表示已经绑定 2表示未绑定

    public WxBind(int status) {
        this.status = status;
    }
}
