/*
 * Fetches the current user's wage list over the network and passes it to the view unchanged.
 * loadWage is the class's only request method: on success the result object is cast to a list of
 * Wage and given to WageDataView.setWageData, and on failure nothing reaches the view.
 */
package com.dalvario.app.WageStrip.presenter;

import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.WageStrip.view.WageDataView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

/**
 * 我的工资条 Presenter
 */
public class WagePresenter extends CustomBaseBiz<WageDataView> {

    public WagePresenter(WageDataView wageDataView){
        super(wageDataView);
    }
    /**
     * 加载网络工资数据
     */
    public void loadWage(){
        UserManager um = UserManager.getInstance();
        // The request arguments are 1, 1000 and the id of the user held by UserManager.
        httpRequestDetail(jjbApiStores.downloadWage(1,1000, um.user.id),new OnRequestCallback(){
            @Override
            public void onSuccess(Object t,Result result) {
                List<Wage> wages = (List<Wage>) t;
                handleWages(wages,result);
            }

            public void handleWages(List<Wage> wages,Result result){
                mvpView.setWageData(wages);
            }

            @Override
            public void onFailure(int resultCode, String msg) {/*这里不做处理*/}
        });
    }

}
