package com.dalvario.app.base;

/**
 * 进入登录页的来源页面，登录或返回后据此决定去向
 */
public enum LoginFrom {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    frontCoverActivity,
    commlcActivity,
    licaiMainActivity,
    minelcfragment
}
