/*
 * Sends ordinary, long and music posts and share logs to the server through httpRequestDetail,
 * each call with its own callback. Post results go to the attached PostView. Ordinary and music
 * successes get the response JSON and the tid sent, while long posts get only the JSON. Failures
 * pass on the error message. Share log results are ignored in both branches.
 */
package com.dalvario.dgq.post;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class PostBiz extends CustomBaseBiz<PostView> {
    public PostBiz(PostView postView) {
        super(postView);
    }


    /**
     * The device info comes from BaseApp.userBaseInfos, which must be set before this call.
     */
    public void requestShareLog(int tid, String strID) {
        httpRequestDetail(dgqApiStores.getShareLog(BaseApp.userBaseInfos.deviceInfo, tid, strID), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result response) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * tid is final so the callback can hand it back together with the response.
     */
    public void pushPost(final int anonymity, final int tid,  String lat, String lng, int tpid,  String city, int type, String message, String image) {
        httpRequestDetail(dgqApiStores.getApiParamPushPost(anonymity, tid, lat,lng,tpid, city, type, message, image), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result response) {
                // tid is the value the caller sent, passed back so the view knows where the post
                // went.
                mvpView.doPostSuccess(response.getJson(), tid);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mvpView.doPostError(errorMsg);
            }
        });
    }

    /**
     * Long posts send the editor's items as message_long and report success to doLongPostSucess.
     */
    public void pushLongPost(int anonymity, int tid, String lat, String lng, int tpid, String city, int type, String message_long, String image_list) {
        // getApiParamLongPost takes tpid before lat and lng, unlike the ordinary post call; keep
        // this order when editing.
        httpRequestDetail(dgqApiStores.getApiParamLongPost(anonymity, tid, tpid, lat, lng, city, type, message_long, image_list), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result response) {
                mvpView.doLongPostSucess(response.getJson());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mvpView.doPostError(errorMsg);
            }
        });
    }

    /**
     * Music posts send no tpid, and their errors go to doMusicPostError rather than doPostError.
     */
    public void pushMusicPost(final int anonymity, final int tid, String lat, String lng, String city, int type, String message, String image, int musicUrl, String musicName, String artist, String albumName, String pic, String lyricUrl) {
        httpRequestDetail(dgqApiStores.getApiParamPushMusicPost(anonymity, tid, lat, lng, city, type, message, image, musicUrl, musicName, artist, albumName, pic, lyricUrl), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result response) {
                mvpView.doMusicPostSuccess(response.getJson(), tid);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mvpView.doMusicPostError(errorMsg);
            }
        });
    }
}
