package com.dalvario.model;

/**
 * The field name avater is kept as it stands.
 */
public class HxUser {

    public String userName;//用户Id
    public String nickName;//HX昵称
    public String avater;//头像
}
