package com.dalvario.dgq.post;

/**
 * Results for ordinary, long and music posts; tid is the value sent.
 */
public interface PostView {
    void doPostSuccess(String result, int tid);

    void doPostError(String message);

    void doLongPostSucess(String result);

    void doMusicPostSuccess(String result, int tid);

    void doMusicPostError(String message);
}
