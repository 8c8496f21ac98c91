package com.dalvario.app.frontCover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvario.app.frontCover.presenter.FrontCoverPresenter;
import com.dalvario.app.offlinepkg.FileHelper;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.OfflinePkg;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.JjbApiStores;
import com.dalvario.util.DownloadService;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 启动封面页：刷新用户资料，打开主页，再处理启动链接
 */
public class FrontCoverActivity extends Activity implements FrontCoverCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FrontCoverPresenter(this, this).loadUserInfo();
        // Uses the application Context because the request and its callback outlive this Activity,
        // which finishes below.
        loadInitConfig(getApplicationContext());
        startActivity(new Intent(this, MainFragmentActivity.class));
        // Routed after the main screen is started, so the linked screen opens on top of it.
        FrontCoverRouter.handleDeepLink(this, getIntent().getData(), 0);
        // Finishing takes the cover off the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }

    /**
     * 开关接口：带上本地离线包的版本和校对结果，整份返回存为 "init_data"（等级页、签到页另存），
     * 返回的离线包交给 DownloadService 下载或校对
     */
    private void loadInitConfig(final Context context) {
        // Requests on the io scheduler and delivers on the main thread. On failure nothing is
        // stored and no download starts.
        ApiClient.retrofit().create(JjbApiStores.class)
                .initConfig(JsonUtil2.getString(FileHelper.getPkgJson(context), "version"),
                        PreferenceStore.getInstance().get("offline_pkg_check", ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object response, Result unifiedResult) {
                        // The raw response is saved before any parsing.
                        PreferenceStore.getInstance().put("init_data", unifiedResult.getJson());
                        JSONObject results = JsonUtil2.getJsonObject(unifiedResult.getJson(), "results");
                        // Only keys that are present overwrite stored values. A missing key keeps
                        // the earlier value.
                        for (String key : new String[]{"rank_url", "signurl"}) {
                            if (results.has(key)) {
                                PreferenceStore.getInstance().put(key, results.optString(key));
                            }
                        }
                        OfflinePkg offlinePkg = JsonUtil2.parseObject(results, OfflinePkg.class, "offline_pkg");
                        // Without offline_pkg in the response, DownloadService is not started.
                        if (offlinePkg != null) {
                            context.startService(new Intent(context, DownloadService.class).putExtra("offlinePkg", offlinePkg));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }
}
