/*
 * Callbacks MeansFragment implements so MeansBiz can hand back the loaded UserStatusModel or a
 * message.
 */
package com.dalvario.modules.finance.dagongloan.Means.view;

import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;

public interface StatusView {
    public void showUserStatus(UserStatusModel userStatus);
    public void showMessage(String msg);
}
