/*
 * Callbacks MedalClaimBiz uses to report a claim's success or its failure message.
 */
package com.dalvario.medal;

public interface MedalGetView {
    void getMedalSucess();
    void showToast(String tag);

}
