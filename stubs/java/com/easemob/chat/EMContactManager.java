// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// The local blacklist of user names.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    private final Set<String> blackList = Collections.synchronizedSet(new HashSet<String>());

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** both: whether the other user is also kept from messaging this one (always the case here). */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (username == null || username.length() == 0) {
            throw new EaseMobException("username is empty");
        }
        blackList.add(username);
    }

    public boolean isBlackListed(String username) {
        return blackList.contains(username);
    }
}
