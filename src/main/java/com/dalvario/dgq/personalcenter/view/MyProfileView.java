/*
 * Callbacks for the profile screen: dialogs, toasts, user data, city thread lookup and avatar
 * updates.
 */
package com.dalvario.dgq.personalcenter.view;

public interface MyProfileView {

    void showToast(String msg);

    void loadDialog(String tag);

    void removeDialog();

    void setMyUser(String myUser);

    void getCityThidSucess(String thid);

    void getCityThidFail();

    void UpdateSucess(String url);

    void updateAvatarSucess(String noPrefixPath);
}
