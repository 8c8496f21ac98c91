/*
 * Callbacks for a user profile page: dialogs and toasts, follow and unfollow results, blocking,
 * deletion, avatar and background changes, likes, user data and allowed operations.
 */
package com.dalvario.dgq.personalcenter.view;

import com.dalvario.dgq.Comments.model.Jurisdiction;

import java.util.List;

public interface UserProfileView {

    void showToast(String msg);

    void loadDialog(String tag);

    void removeDialog();

    void updateAvatarSucess(String avatar);

    void addAttentionSuccess();

    void addAttentionFailure();

    void setDateleSucess();

    void removeAttentionSucess();

    void removeAttentionFailure();

    void blackSuccess();

    void changeBgSuccess(String noPrefixPath);

    void setDgqUser(Object obj);

    void addLikeSucess();

    void getOperation(List<Jurisdiction> list);
}
