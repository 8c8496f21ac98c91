package com.dalvario.zhaogongzuowang.dbmanager.manager;

import android.os.Handler;

import com.dalvario.base.BaseApp;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;

/**
 * 登录后拉取用户在服务端备份的记账数据并恢复到本地。
 * 完成后给 handler 发消息：12 成功，45 恢复数据出错，1021 请求失败
 */
public class UserDataLoader {
    private static UserDataLoader instance;

    public static synchronized UserDataLoader getInstance() {
        if (instance == null) {
            instance = new UserDataLoader();
        }
        return instance;
    }

    /**
     * The handler must be non-null. It receives 12 on success, 45 when the error number is 45, and
     * 1021 for any other failure.
     */
    public void load(final Handler handler, String uid) {
        SalaryBiz.getInstance(BaseApp.getAppContext()).pullSyncData("", uid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                handler.sendEmptyMessage(12);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                handler.sendEmptyMessage(errorNo == 45 ? 45 : 1021);
            }
        });
    }
}
