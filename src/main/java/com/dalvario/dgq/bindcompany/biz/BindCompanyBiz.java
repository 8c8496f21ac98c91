/*
 * Sends three company requests through the inherited httpRequestDetail and jjbApiStores, then
 * passes each outcome to the BindCompanyView held in mvpView. The requests fetch recommended and
 * nearby factories for a city and position, run a keyword search, and bind a company by id. Each
 * request has its own success method and its own error method on the view, so one failure does not
 * reach the others' handlers.
 */
package com.dalvario.dgq.bindcompany.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.bindcompany.BindCompanyView;
import com.dalvario.dgq.bindcompany.model.BindCompanyBean;
import com.dalvario.dgq.bindcompany.model.CompanyInfoBean;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class BindCompanyBiz extends CustomBaseBiz<BindCompanyView> {

    public BindCompanyBiz(BindCompanyView bindCompanyView) {
        super(bindCompanyView);
    }

    /**
     * 获取附近推荐工厂
     *
     * @param city 当前城市名
     */

    public void loadRecommendNearFactory(String city, double lat, double lon) {
        httpRequestDetail(jjbApiStores.getRecommendNearFactory(city, lat, lon), new OnRequestCallback() {
            @Override
            public void onSuccess(Object response, Result result) {
                // The response is cast to BindCompanyBean, which carries both the recommended list
                // and the nearby list.
                handleResult((BindCompanyBean) response, result);
            }

            public void handleResult(BindCompanyBean data, Result result) {
                mvpView.setRecommendNearFactory(data);
            }

            @Override
            public void onFailure(int evt, String errorMessage) {
                mvpView.error(errorMessage);
            }
        });
    }

    /**
     * 搜索工厂
     *
     * @param keyword 关键词
     */
    public void searchCompany(final List<CompanyInfoBean> companies, final String keyword, final String city) {
        httpRequestDetail(jjbApiStores.searchCompany(keyword, city), new OnRequestCallback() {
            @Override
            public void onSuccess(Object response, Result result) {
                handleSearchResult((List<CompanyInfoBean>) response, result);
            }

            public void handleSearchResult(List<CompanyInfoBean> data, Result result) {
                // Results are added to the caller's list before the view is told, so repeated
                // searches build up in that list unless the caller clears it. The view receives
                // only this batch and the city.
                companies.addAll(data);
                mvpView.setSearchFactory(data, city);
            }

            @Override
            public void onFailure(int evt, String errorMessage) {
                mvpView.searchError(errorMessage);
            }
        });
    }
    /**
     * 绑定工厂
     *
     * @param companyId 工厂唯一标识
     */
    public void bindCompany(String companyId) {
        httpRequestDetail(jjbApiStores.bindCompany(companyId), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object response, Result result) {
                // The success response is cast straight to String and passed on unchanged.
                mvpView.setBindFactory((String) response);
            }

            @Override
            public void onFailure(int evt, String errorMessage) {
                mvpView.bindError(errorMessage);
            }
        });
    }
}
