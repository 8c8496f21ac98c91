/*
 * Callback pair through which loadUserStatus delivers a parsed status model or an error message.
 */
package com.dalvario.modules.dagongloan.Means.view;

import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;

public interface UserStatusView {

    void showUserStatus(UserStatusModel userStatus);

    void showError(String message);
}
