package com.dalvario.model;

/**
 * Description : 加入黑名单
 */

public class JrToJob {
    /**
     * 1.加入黑名单时用到
     */
    public int type;   //1.加入黑名单时用到
}
