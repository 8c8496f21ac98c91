/*
 * Fetches one user's photo list for the large-photo screen through the shared cached-request
 * helper and passes raw JSON to BigPhotoView. Cached JSON and the network result both go to
 * getPhoto, while request failures become a toast.
 */
package com.dalvario.dgq.bigphoto;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.personalcenter.model.MyPhoto;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

public class BigPhotoBiz extends CustomBaseBiz<BigPhotoView> {
    public BigPhotoBiz(BigPhotoView view) {
        super(view);
    }

    //查看大图相册
    public void fetchPhotos(int uid){
        //得到api
        Observable responseFlowable = dgqApiStores.getApiParamUserPhotoList(uid);
        //自定义的缓存路径
        String extra = "jll_users_photo/list";
        // The cache key combines the cache domain, a fixed list path and the user id, so each
        // user's list is cached separately.
        String key = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE+extra+uid);
        httpRequestCacheDetail(key, responseFlowable, new OnRequestCallback<List<MyPhoto>>() {
            @Override
            public void onSuccess(List<MyPhoto> data, Result result) {
                // Hands over the result's JSON rather than the typed list, because the view parses
                // the JSON itself.
                mvpView.getPhoto(result.getJson());
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast(msg);
            }

            @Override
            public void onLineCache(String json) {
                // Empty cached JSON is skipped, so the view is not refilled from an empty cache.
                if(!TextUtil.isEmpty(json)){
                    mvpView.getPhoto(json);
                }
            }

        });

    }
}
