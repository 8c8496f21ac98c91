package com.dalvario.dgq.post;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

/**
 * Sends posts and share logs and forwards the outcomes to PostView.
 */
public class PostBiz extends CustomBaseBiz<PostView> {
    public PostBiz(PostView postView) {
        super(postView);
    }


    /**
     * Both callbacks are empty, so the view is told nothing whether the share log succeeds or
     * fails.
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
     * thid is final so the callback can hand it back together with the response.
     */
    public void pushPost(final int type, final int thid,  String content, String title, int voice,  String voiceTime, int isLock, String lat, String lon) {
        httpRequestDetail(dgqApiStores.getApiParamPushPost(type, thid, content,title,voice, voiceTime, isLock, lat, lon), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result response) {
                // The view gets the raw response JSON, not the parsed result.
                mvpView.doPostSuccess(response.getJson(), thid);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mvpView.doPostError(errorMsg);
            }
        });
    }

    /**
     * Music posts report through their own pair of callbacks, separate from ordinary posts.
     */
    public void pushMusicPost(final int type, final int thid, String content, String title, String musicUrl, int duration, String singerName, String musicName, int isLock, String tag1, String tag2, String tag3, String tag4, String tag5) {
        httpRequestDetail(dgqApiStores.getApiParamPushMusicPost(type, thid, content, title, musicUrl, duration, singerName, musicName, isLock, tag1, tag2, tag3, tag4, tag5), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result response) {
                mvpView.doMusicPostSuccess(response.getJson(), thid);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mvpView.doMusicPostError(errorMsg);
            }
        });
    }
}
