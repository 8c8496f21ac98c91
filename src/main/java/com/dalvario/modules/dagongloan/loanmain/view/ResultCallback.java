/*
 * Declares two callbacks: one signalling completion and one carrying an error message.
 */
package com.dalvario.modules.dagongloan.loanmain.view;

public interface ResultCallback<T> {

    void onComplete();

    void onError(String message);
}
