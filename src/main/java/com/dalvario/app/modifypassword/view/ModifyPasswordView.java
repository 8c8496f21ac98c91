/*
 * Callbacks the biz uses to report a password request outcome.
 */
package com.dalvario.app.modifypassword.view;

public interface ModifyPasswordView {
    void success(String msg);
    void error(String msg);
}
