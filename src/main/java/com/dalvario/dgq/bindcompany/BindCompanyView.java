/*
 * Callbacks the bind-company logic uses to report back to the screen, with one success and one
 * failure method each for the recommended and nearby load, the search and the bind.
 */
package com.dalvario.dgq.bindcompany;

import com.dalvario.dgq.bindcompany.model.BindCompanyBean;
import com.dalvario.dgq.bindcompany.model.CompanyInfoBean;

import java.util.List;

public interface BindCompanyView {
    /**
     * 设置推荐的厂和附近的厂
     * */
    void setRecommendNearFactory(BindCompanyBean bindCompanyBean);
    /**
     * 返回搜索到的厂
     * */
    void setSearchFactory(List<CompanyInfoBean> data, String type);
    /**
     * 绑定厂成功
     */
    void setBindFactory(String msg);

    /**
     * 获取推荐厂和附近厂失败
     * */
    void error(String msg);

    /**
     * 搜索请求失败
     * */
    void searchError(String msg);

    /**
     * 绑定厂请求失败
     */
    void bindError(String msg);
}
