/*
 * Response holding the recommended company list and the nearby company list.
 */
package com.dalvario.dgq.bindcompany.model;

import java.util.List;

public class BindCompanyBean {
    public List<CompanyInfoBean> recommend_list;
    public List<CompanyInfoBean> nearby_list;
}
