package com.dalvario.util;

import android.content.Context;

import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.JjbApiStores;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录后拉取用户的活动配置（活动入口、活动气泡、加班红包等），整份返回存为 "userinit"，
 * 首页、工资统计和活动气泡从这里读取
 */
public class ActivityHelper {
    private final Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    public void execute() {
        // The request runs on the io scheduler and the callback on the main thread, so the store
        // write happens on the main thread.
        ApiClient.retrofit().create(JjbApiStores.class).initUserConfig()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object response, Result unifiedResult) {
                        // Stores the raw json of the whole result, not the parsed response.
                        // Readers of "userinit" parse it themselves.
                        PreferenceStore.getInstance().put("userinit", unifiedResult.getJson());
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }
}
