/*
 * Shared domain constants. It holds the debug and release default API hosts, plus, for each
 * service, a name, a secret, a base URL, a client-info tag and three parameter-key strings. The
 * DGQ and DGD entries both use AppConfig.secretParamB, and RO has no secret or key names. The
 * values come from calls rather than literals, so they are computed once when the interface is
 * initialised.
 */
package com.dalvario.retrofit;

import com.dalvario.common.utils.ServerSetting;

import com.dalvario.app.base.LogUtil;
import com.dalvario.dgq.base.AppConfig;

/**
 * 说明:APP关于域名相关常量
 */
public interface Domain {
    String APP_DEFAULT_DOMAIN_DEBUG = ServerSetting.host("", "jjbapi.dev.dalvario.com");
    String APP_DEFAULT_DOMAIN_REALSE = ServerSetting.host("", "jjbapi.dalvario.com");


    //针对多Domain配置
    String NAME_JJB = "jijiaban";
    String SECRET_JJB = AppConfig.secretParamA;
    /**
     * The protocol and the current host are joined only once, so later changes to
     * AppConfig.jjbHostCurrent do not show here.
     */
    String URL_JJB = LogUtil.getProtocol() + AppConfig.jjbHostCurrent;


    String NAME_DGQ = "dagongquan";
    String SECRET_DGQ = AppConfig.secretParamB;
    String URL_DGQ = LogUtil.getProtocol() + AppConfig.dgqHostCurrent;

    String NAME_DGD = "dagongdai";
    String SECRET_DGD = AppConfig.secretParamB;
    String URL_DGD = LogUtil.getProtocol() + AppConfig.dgdHostCurrent;

    String NAME_RO = "ro";
    String URL_RO = LogUtil.getProtocol() + AppConfig.roHostCurrent;

    String CLIENTINFO_DGQ = "dalvario_dgq";
    String CLIENTINFO_DGD = "dalvario_dgd";
    String CLIENTINFO_JJB = "dalvario_jjb";
    String CLIENTINFO_RO = "dalvario_ro";

    String DGQ_USERID = "dgquserid";
    String DGQ_LOGINTIME = "dgqlogintime";
    String DGQ_CHECKCODE = "dgqcheckcode";

    String DGD_USERID = "dgduserid";
    String DGD_LOGINTIME = "dgdlogintime";
    String DGD_CHECKCODE = "dgdcheckcode";

    String JJB_USERID = "jjbuserid";
    String JJB_LOGINTIME = "jjblogintime";
    String JJB_CHECKCODE = "jjbcheckcode";

}
