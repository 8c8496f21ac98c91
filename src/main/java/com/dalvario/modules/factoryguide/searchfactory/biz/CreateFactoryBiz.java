package com.dalvario.modules.factoryguide.searchfactory.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.factoryguide.searchfactory.FactoryCallback;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

/**
 * Sends a new factory to the server and hands the created factory back to the screen.
 */
public class CreateFactoryBiz extends CustomBaseBiz<FactoryCallback> {
    public CreateFactoryBiz(FactoryCallback mvpView) {
        super(mvpView);
    }

    /**
     * province and city are the names picked in the address list, provinceCode and cityCode their
     * codes, sent as province_id and city_id.
     */
    public void createFactory(String name, String shortName, String address, String province,
                              String city, String provinceCode, String cityCode) {
        // The argument order must match submitFactoryInfo: the names first, then provinceCode and
        // cityCode. On failure only the message reaches the screen, and errorNo is dropped.
        httpRequestDetail(jjbApiStores.submitFactoryInfo(name, shortName, address, province, city,
                provinceCode, cityCode), new OnRequestCallback<FactoryBean>() {
            @Override
            public void onSuccess(FactoryBean factoryBean, Result result) {
                mvpView.success(factoryBean);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mvpView.error(strMsg);
            }
        });
    }
}
