package com.dalvario.dgq.easemob.applib.model;

import com.easemob.chat.GroupChangeListener;

/**
 * 只关心被移出群和群解散的群监听
 */
public abstract class GroupRemoveListener implements GroupChangeListener {
}
