// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served here.
// Callback for QQ sign-in, share and user-info requests.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
