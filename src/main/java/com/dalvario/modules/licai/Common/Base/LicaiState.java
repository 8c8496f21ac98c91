package com.dalvario.modules.licai.Common.Base;

/**
 * 理财状态
 */

public class LicaiState {

    // 昨日收益 未读消息个数
    public static int totalCount = 0;

    // 产品列表页 搜索关键词
    public static String searchKeyword = "";

    /**
     * Holds shared mutable state that lives for the whole process. Any screen that reads these
     * fields sees the last value written by any other screen.
     */
    public static String channelCode = "";

    // 分享 来源
    public static String sourceTag = "";

    //分页的当前页
    public static int pageNumber = 0;

    /**分页的总页数*/
    public static int pageCount = 0;


}
