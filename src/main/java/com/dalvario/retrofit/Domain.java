package com.dalvario.retrofit;

import com.dalvario.app.base.LogUtil;
import com.dalvario.dgq.base.AppConfig;

/**
 * 说明:APP关于域名相关常量
 */
public interface Domain {
    String APP_DEFAULT_DOMAIN_DEBUG = "jjbapi.dev.dalvario.com";
    String APP_DEFAULT_DOMAIN_REALSE = "jjbapi.dalvario.com";


    //针对多Domain配置
    String NAME_JJB = "jijiaban";
    /**
     * The values below are read from AppConfig once, when the interface is first initialised, and
     * stay fixed afterwards.
     */
    String SECRET_JJB = AppConfig.JJB_SECRET;
    String URL_JJB = LogUtil.getProtocol() + AppConfig.getJjbPath();


    String NAME_DGQ = "dagongquan";
    String SECRET_DGQ = AppConfig.SECRET_KEY;
    String URL_DGQ = LogUtil.getProtocol() + AppConfig.getDgqPath();

    String NAME_DGD = "dagongdai";
    /**
     * Same key as SECRET_DGQ.
     */
    String SECRET_DGD = AppConfig.SECRET_KEY;
    String URL_DGD = LogUtil.getProtocol() + AppConfig.getDgdPath();

    /**
     * Only a name and URL are defined for ro; it has no secret or login key names.
     */
    String NAME_RO = "ro";
    String URL_RO = LogUtil.getProtocol() + AppConfig.getRoPath();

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
