package com.dalvario.zhaogongzuowang.factorybeauty.presenter;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.zhaogongzuowang.factorybeauty.model.StarUser;
import com.dalvario.zhaogongzuowang.factorybeauty.view.FactoryBeautyView;

/**
 * 厂花参赛资料：读取、新增、修改
 */
public class BeautyPresenter extends BaseBiz2 {
    private Context context;
    private FactoryBeautyView view;

    public BeautyPresenter(Context context, FactoryBeautyView view) {
        this.context = context;
        this.view = view;
    }

    public void loadStarUser() {
        // The view always gets onUserLoaded: parsed data, or null followed by showError.
        Request(UserApi.getStarUser(), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                view.onUserLoaded(JsonUtil2.parseObject(data, StarUser.class));
            }

            @Override
            public void onError(int code, String msg) {
                view.onUserLoaded(null);
                view.showError(msg);
            }
        });
    }

    /**
     * addStarUser and updateStarUser differ only in the "add"/"update" action. They pass the same
     * fields in the same order, each area as a code plus its name.
     */
    public void addStarUser(String picture, String voice, String realname, String companyname,
                            int hometown1, String hometown1cn, int hometown2, String hometown2cn,
                            int companyarea1, String companyarea1cn, int companyarea2, String companyarea2cn,
                            String remark, String voicelength) {
        submit(UserApi.saveStarUser("add", picture, voice, realname, companyname, hometown1, hometown1cn, hometown2,
                hometown2cn, companyarea1, companyarea1cn, companyarea2, companyarea2cn, remark, voicelength));
    }

    public void updateStarUser(String picture, String voice, String realname, String companyname,
                               int hometown1, String hometown1cn, int hometown2, String hometown2cn,
                               int companyarea1, String companyarea1cn, int companyarea2, String companyarea2cn,
                               String remark, String voicelength) {
        submit(UserApi.saveStarUser("update", picture, voice, realname, companyname, hometown1, hometown1cn, hometown2,
                hometown2cn, companyarea1, companyarea1cn, companyarea2, companyarea2cn, remark, voicelength));
    }

    /**
     * A failed submit only calls showError; onSubmitResult is not called.
     */
    private void submit(com.dalvario.dgq.httpclient.ApiConfig config) {
        Request(config, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                view.onSubmitResult(JsonUtil2.parseObject(data, StarUser.class));
            }

            @Override
            public void onError(int code, String msg) {
                view.showError(msg);
            }
        });
    }
}
