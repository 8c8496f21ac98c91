/*
 * Lazily created singleton that mirrors the user JSON kept in preferences under "zgz_user":
 * refresh parses it into the public user and loggedIn fields, and saveUser and logout rewrite the
 * stored value and then refresh, so the fields match what was just written.
 */
package com.dalvario.user.store;

import com.dalvario.common.utils.JsonUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.user.bean.JjbUser;

/**
 * User state store.
 * Persists the user JSON in preferences under the key "zgz_user".
 */
public class UserManager {

    private static UserManager instance;
    private static PreferenceStore prefs;

    public JjbUser user;
    public boolean loggedIn;

    private UserManager() {
        // prefs is static but assigned here, so it is set before refresh first runs.
        prefs = PreferenceStore.getInstance();
        user = new JjbUser();
        refresh();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserManager refresh() {
        String json = prefs.get("zgz_user", null);
        if (prefs != null && !TextUtil.isEmpty(json)) {
            user = JsonUtil.getAllData(json, JjbUser.class);
            if (user != null) {
                loggedIn = true;
            } else {
                user = new JjbUser();
                loggedIn = false;
            }
        } else {
            // With no stored JSON, the existing user object is kept but its phone is blanked.
            user.phone = "";
            loggedIn = false;
        }
        return this;
    }

    public void saveUser(String json) {
        prefs.put("zgz_user", json);
        refresh();
    }

    public void logout() {
        // Storing "" sends refresh down the empty branch, so after logout loggedIn is false.
        prefs.put("zgz_user", "");
        TokenStore.clearToken();
        refresh();
    }
}
