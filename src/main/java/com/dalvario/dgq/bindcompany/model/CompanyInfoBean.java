package com.dalvario.dgq.bindcompany.model;

public class CompanyInfoBean {
    public String secret_id;//   String    密文ID
    public String name;//String    全称
    public String short_name;//   String    简称
    public String logo;//String    公司logo url
    public String address;//String    公司地址
    public boolean is_bind;//boolean   是否已经被绑定
    /**
     * Distance has no unit given here.
     */
    public float distance;  // 距离
    /**
     * Kept alongside secret_id; both identify the company in some form.
     */
    public String xid;
}
