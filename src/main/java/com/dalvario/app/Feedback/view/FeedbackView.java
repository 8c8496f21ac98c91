/*
 * Callbacks the feedback form implements so FeedbackBiz can report a submit: a typed toast or a
 * dialog.
 */
package com.dalvario.app.Feedback.view;

public interface FeedbackView {
    void showToast(String msg,int type);

    void showDialog();
}
