package com.dalvario.dgq.post;

/**
 * Results for ordinary and music posts; thid is the value sent.
 */
public interface PostView {
    void doPostSuccess(String result, int thid);

    void doPostError(String message);

    void doMusicPostSuccess(String result, int thid);

    void doMusicPostError(String message);
}
