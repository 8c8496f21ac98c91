/*
 * Holds process-wide static settings and state for the licai module. The mutable fields (selected
 * product tab, cache and auto-refresh switches, retry counters, sort mode, target activity class)
 * can be read or overwritten by any code, and nothing here synchronizes access. The agreement-page
 * URLs are fixed strings built from one base address, which ServerSetting.url supplies under the
 * key "licai" with a development address as the default argument.
 */
package com.dalvario.modules.licai.Common.Base;

import com.dalvario.common.utils.ServerSetting;
import com.dalvario.modules.licai.Main.MineActivity;

/**
 * 理财Config
 *
 */
public class LicaiConfig {


    ////////////////////////////////////////
    ///////////// Globals 状态
    ////////////////////////////////////////

    // 首页 产品列表TabSelected
    public static int tabIndex = 0;

    public static boolean enableCache = true;
    ////////////////////////////////////////
    ///////////// Configs 配置
    ////////////////////////////////////////

    // 协议页面的基础地址
    public static String baseUrl = ServerSetting.url("licai", "http://finance.develop.example/agreement/");

    ////////////////////////////////////////
    ///////////// Settings 设置
    ////////////////////////////////////////

    public static int retryCount = 0;

    public static int maxRetry = 0;

    // 产品列表页 自动刷新
    public static boolean autoRefresh = false;

    // 产品列表页 排序方式
    public static int sortMode = 0;



    /**
     * These finals are concatenated once, during class initialization, so assigning baseUrl later
     * does not change them. Java runs static initializers in source order, so baseUrl must stay
     * declared above them; otherwise each URL would begin with "null".
     */
    public static final String moreProductUrl = baseUrl + "more_product.php"; // 查看详情更多产品

    public static final String jjbNoticeUrl = baseUrl + "jjb_server_notice.php"; //尽权宜宝服务协议

    public static final String controlPlanNoticeUrl = baseUrl + "control_plan_notice.php"; //综合控制计划服务协议

    public static final String guaranteeNoticeUrl = baseUrl + "guarantee_notice.php"; //保证本金安全对投资人的保障措施

    public static final String riskWarningNoticeUrl = baseUrl + "riskwarning_notice.php"; //风险警示书

    public static final String purchaseNoticeUrl = baseUrl + "purchase_notice.php"; //产品认购委托书

    public static final String investManageNoticeUrl = baseUrl + "invest_manage_notice.php"; //投资管理服务协议

    public static final String activityDescUrl = baseUrl + "activity_desc.php"; //活动描述



    public static String authorKey = "auther";

    /**
     * 跳转的目标界面
     */
    public static Class mineActivityClass=MineActivity.class;

}
