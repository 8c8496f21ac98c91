/*
 * Business-layer class bound to a UserInfoView that adds nothing beyond its base constructor.
 */
package com.dalvario.app.user_info;

import com.dalvario.base.CustomBaseBiz;

public class UserInfoBiz extends CustomBaseBiz<UserInfoView> {

	public UserInfoBiz(UserInfoView view) {
		super(view);
	}
}
