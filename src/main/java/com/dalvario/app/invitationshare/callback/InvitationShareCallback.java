/*
 * Callback for invitation-share page data, an error message, or a list of withdrawal records, each
 * delivered through its own method.
 */
package com.dalvario.app.invitationshare.callback;

import com.dalvario.app.invitationshare.model.InvitationShareBean;
import com.dalvario.app.invitationshare.model.WithdrawBean;

import java.util.List;

public interface InvitationShareCallback {
    void success(InvitationShareBean invitationShareBean);
    void error(String message);
    void getWithdrawInfo(List<WithdrawBean> withdrawBeans);
}
