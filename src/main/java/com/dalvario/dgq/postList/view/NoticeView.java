/*
 * Callbacks NoticeActivity implements to receive the loaded notice JSON and the delete outcomes.
 */
package com.dalvario.dgq.postList.view;

public interface NoticeView {

    void doRefreshNoticeUi(String json);

    void deleDail(String info);

    void deleSucess();
}
