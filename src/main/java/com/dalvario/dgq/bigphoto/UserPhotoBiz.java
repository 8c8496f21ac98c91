/*
 * Sends the photo-wall requests for one screen through the inherited request helpers and passes
 * each outcome back to mvpView. It covers listing a user's photos with a cached copy, changing the
 * avatar, uploading, replacing and deleting a photo. Each method builds an Observable from
 * dgqApiStores and hands it to the helper with a callback that updates the view.
 */
package com.dalvario.dgq.bigphoto;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.personalcenter.model.MyPhoto;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPhotoBiz extends
    CustomBaseBiz<PhotoWallView> {
  public UserPhotoBiz(PhotoWallView view) {
    super(view);
  }
  public void loadUserPhotos(final int uid){
    Observable observable = dgqApiStores.getApiParamUserPhotoList(uid);
    // The key depends on uid, so each user gets a separate cache entry; for uid 42 the text
    // encoded is DOMAIN_VALUE_CACHE followed by "jll_users_photo/list42".
    String cacheKey = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_users_photo/list" + uid);
    httpRequestCacheDetail(cacheKey, observable, new OnRequestCallback() {
      @Override
      public void onSuccess(Object data, Result result) {
        handlePhotos((List<MyPhoto>) data, result);
      }



      // The parsed list is not used; the view gets the raw response JSON, the same kind of text
      // onLineCache supplies.
      public void handlePhotos(List<MyPhoto> myPhotos, Result result) {
        mvpView.getPhoto(result.getJson());

      }

      @Override
      public void onFailure(int code, String msg) {
        mvpView.showToast(msg);
      }

      @Override
      public void onLineCache(String cache) {
        // An empty cached string is skipped, so the view only receives cached text that has
        // content.
        if (!TextUtil.isEmpty(cache)) {
          mvpView.getPhoto(cache);
        }
      }
    });
  }

    /**
     * 更新头像
     */
    public void updateAvatar(String string) {
      // The avatar value goes in a single-entry map under the key "avatar" for updateUserinfo.
      Map<String,Object> map = new HashMap<>();
      map.put("avatar",string);
        Observable observable = dgqApiStores.updateUserinfo(map);
      httpRequestDetail(observable, new OnRequestCallback<Object>() {
          @Override
          public void onSuccess(Object data, Result result) {
              mvpView.removeDialog();
              mvpView.updateAvatarSucess(result.getJson());

          }

          @Override
          public void onFailure(int code, String msg) {
              mvpView.removeDialog();
              mvpView.showToast(msg);
              // On failure the stored "headImage" preference entry is removed as well as closing
              // the dialog.
              PreferenceStore.getInstance().remove("headImage");
          }
      });
  }


    /**
     * Both outcomes close the dialog, show a toast and then call the matching view callback.
     */
    public void uploadPhoto(String string) {
        Observable observable = dgqApiStores.AddUserPhoto(string);
        httpRequestDetail(observable, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                mvpView.removeDialog();
                mvpView.showToast("上传成功");
                mvpView.uploadPhotoSucess();

            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.removeDialog();
                mvpView.showToast("上传失败，请检查网络状况");
                mvpView.uploadPhotoFail();

            }
        });
    }

    /**
     * The pid selects which photo is replaced by the given string.
     */
    public void updateUserPhoto(final int pid, String string) {
        Observable observable = dgqApiStores.UpdateUserPhoto(pid, string);
        httpRequestDetail(observable, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                mvpView.removeDialog();
                mvpView.UpdateUserPhotoSucess();

            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast("图片替换失败");
                mvpView.removeDialog();
                mvpView.UpdateUserPhotoFail();

            }
        });
    }

    public void deletePhoto(final int pid) {
        // Uses the one-argument UpdateUserPhoto overload with only the photo id; neither callback
        // calls removeDialog.
        Observable observable = dgqApiStores.UpdateUserPhoto(pid);
        httpRequestDetail(observable, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {

                mvpView.showToast("删除成功");
                mvpView.deletePhotoSucess();

            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast("删除失败，请重试！");

            }
        });
    }
}
