/*
 * Callbacks through which SplashShareBiz delivers a loaded bean or an error message.
 */
package com.dalvario.app.splashshare;

import com.dalvario.app.splashshare.model.SplashShareBean;

public interface SplashShareView {

    void success(SplashShareBean bean);

    void error(String message);
}
