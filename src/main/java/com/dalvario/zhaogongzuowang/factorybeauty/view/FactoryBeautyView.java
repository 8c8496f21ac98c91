package com.dalvario.zhaogongzuowang.factorybeauty.view;

import com.dalvario.zhaogongzuowang.factorybeauty.model.StarUser;

/**
 * 厂花资料的读取和提交结果
 */
public interface FactoryBeautyView {
    /**
     * Called with the parsed response; a failure goes to showError instead.
     */
    void onSubmitResult(StarUser starUser);

    void showError(String message);

    /**
     * Receives null when loading fails.
     */
    void onUserLoaded(StarUser starUser);
}
