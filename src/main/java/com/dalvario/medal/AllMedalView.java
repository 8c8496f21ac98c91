/*
 * Callbacks through which AllMedalBiz delivers medal JSON or an error message.
 */
package com.dalvario.medal;

public interface AllMedalView {
    void deRefreshUI(String tag);
    void showToast(String tag);

}
