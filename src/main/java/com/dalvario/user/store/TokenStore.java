package com.dalvario.user.store;

import com.dalvario.common.utils.SharePreferenceUtil;
import com.dalvario.common.utils.TextUtil;

public class TokenStore {

    public static void saveToken(String token) {
        if (!TextUtil.isEmpty(token)) {
            SharePreferenceUtil.getInstance().setValue("zgz_token", token);
        }
    }

    public static void clearToken() {
        SharePreferenceUtil.getInstance().remove("zgz_token");
    }

    public static String getToken() {
        return SharePreferenceUtil.getInstance().getValue("zgz_token", "");
    }
}
