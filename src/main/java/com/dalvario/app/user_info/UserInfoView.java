/*
 * Empty interface that serves as the view type of UserInfoBiz.
 */
package com.dalvario.app.user_info;

public interface UserInfoView{
}
