/*
 * Static facade for login state and the user token: login state comes from the application's user
 * flag, and token reads and writes go to TokenStore.
 */
package com.dalvario.user.helper;

import com.dalvario.user.application.UserApplication;
import com.dalvario.user.store.TokenStore;

public class UserTokenStore {

    public static boolean isLoggedIn() {
        return UserApplication.getInstance().getUserFlag();
    }

    public static String getToken() {
        return TokenStore.getToken();
    }

    public static void saveToken(String token) {
        TokenStore.saveToken(token);
    }
}
