/*
 * Keeps the user token in PreferenceStore under one fixed key; reads return an empty string when
 * nothing is stored.
 */
package com.dalvario.user.store;

import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.common.utils.TextUtil;

public class TokenStore {

    public static void saveToken(String token) {
        // Empty tokens are not saved, so saving an empty value cannot remove a stored token;
        // clearToken is the only way to remove it.
        if (!TextUtil.isEmpty(token)) {
            PreferenceStore.getInstance().put("zgz_token", token);
        }
    }

    public static void clearToken() {
        PreferenceStore.getInstance().remove("zgz_token");
    }

    public static String getToken() {
        return PreferenceStore.getInstance().get("zgz_token", "");
    }
}
