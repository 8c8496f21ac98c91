// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// Told when the current user leaves a group or the group is dissolved.
package com.easemob.chat;

public interface GroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
