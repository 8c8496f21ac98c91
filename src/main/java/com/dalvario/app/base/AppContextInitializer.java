package com.dalvario.app.base;

import android.content.Context;

import com.dalvario.dgq.base.ScreenInfo;

/**
 * 启动时用应用 Context 初始化需要它的全局数据
 */
public class AppContextInitializer {

    /**
     * Call this before anything reads screen size or density from ScreenInfo.
     */
    public static void init(Context context) {
        // 屏幕宽高与密度，DensityUtil.getResolution 等读取
        ScreenInfo.init(context);
    }
}
