/*
 * Callbacks that deliver an ID-card image path and upload success or error.
 */
package com.dalvario.modules.finance.dagongloan.real.view;

public interface SelfPhotoListener {
    void setPhoto(String path);

    void notifySucc(int type);

    void notifyonError(String errorString);

}
