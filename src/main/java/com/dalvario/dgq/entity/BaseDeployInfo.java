/*
 * Holds deployment and feature settings as public fields with no methods; other code fills and
 * reads them directly. ad_url, ad_img and the four jjb_qq_share_* strings start as empty strings
 * and open_ad as 0. Every other String field starts null, so readers of those fields must handle
 * null.
 */
package com.dalvario.dgq.entity;

public class BaseDeployInfo {
    public String ad_url= "";
    public int jjb_fivestar_key;
    public int open_ad= 0;
    public int exchange_mall;
    public int jjb_kuaiqiang_key;
    public int dgq_exchange_mall;
    public int dgq_exchange_mall_old;
    public String good_job_search;
    public int frontcover_hongbao_flag;		//启动页的红包
    public int frontcover_imageshow;		//默认为0
    public String frontcover_webview_title;//启动页红包标题
    public String frontcover_webview_url;//启动页红包网址
    public String frontcover_remotepath;
    public int jib_job_gps;
    public String jib_job_gps_title;
    public boolean open_integral;
    public int exchange_mall_old;
    public int is_new_year;
    public String jjb_qq_share_url= "";
    public String jjb_qq_share_title= "";
    public String jjb_qq_share_summary= "";
    public String shareSubtitle;
    public String jjb_qq_share_image_url= "";
    public String ad_img= "";
    public int dgq_fivestar_key;

}
