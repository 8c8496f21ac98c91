/*
 * Callback contract for a real-name screen: photo path with order id, toasts, success type, and
 * errors.
 */
package com.dalvario.modules.finance.dagongloan.real.view;

/**
 * realname view
 */

public interface RealNameView {

    void setPhoto(String path, String orderId);

    void showToast(String errorString);

    void sucess(int type);

    void onError(int error, String title);

}
