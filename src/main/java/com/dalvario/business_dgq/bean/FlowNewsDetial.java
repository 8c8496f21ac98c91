package com.dalvario.business_dgq.bean;

/**
 * Payload of getNewsDetail, holding three string fields.
 */
public class FlowNewsDetial {
    public String news_url;
    public String news_id;
    public String displays;
}
