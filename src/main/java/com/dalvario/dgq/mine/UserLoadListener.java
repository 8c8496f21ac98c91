/*
 * Callback with one method that hands a loaded JjbUser to whoever implements it.
 */
package com.dalvario.dgq.mine;

import com.dalvario.user.bean.JjbUser;

public abstract interface UserLoadListener {
	public abstract void onUserLoaded(JjbUser jjbUser);
}
