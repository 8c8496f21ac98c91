/*
 * Login state holder; the no-argument constructor starts at 0, not logged in.
 */
package com.dalvario.common.bean;

/**
 * 描述-登陆结果
 */
public class LoginResult {

    /**
     * 0-未登录,1-已登录
     */
    public int status;

    public LoginResult(int status) {
        this.status = status;
    }

    public LoginResult(){
        status = 0 ;
    }
}
