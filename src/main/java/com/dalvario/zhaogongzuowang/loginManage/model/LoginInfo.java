/*
 * Public-field holder for account login details. Every String field starts as "" rather than null,
 * and CHK_Bakup defaults to 0.
 */
package com.dalvario.zhaogongzuowang.loginManage.model;

public class LoginInfo {
	public String Usr_ID = "";
	public String pwd = "";
	public String mobile = "";
	public String qq_openID = "";
	public String Inviter = "";
	public int CHK_Bakup;
	public String nickName = "";
}
