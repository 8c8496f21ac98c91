/*
 * Serializable user record parsed from stored JSON by UserManager; its field defaults describe the
 * guest user, with jjbUid Guest_User and isReg 0.
 */
package com.dalvario.app.userManage.model;

import java.io.Serializable;

public class JjbUser implements Serializable {
	public boolean hasPassword;// boolean true：已有密码 ，false：没有密码
	public boolean goBindMobile;// 跳转绑定手机

	public String id = "";

	public String jjbUid = "Guest_User";

	public String dgqUid = "";

	public String mobile = "";

	public String nickname = "";

	public int sex = 0;
	
	/**
	 * Zero marks an unregistered user; UserManager treats any other value as registered.
	 */
	public int isReg = 0;
	
	public int openDays = 0;
	
	public String lastOpenDate = "";
	
	public int isFirst = 0;
	
	public String puid = "";
	
	public String cid = "";
	
	public String qqOpenid = "";

    public int userType = 0;

    public int status = 0;
    
    public String createTime = "";
    
    public String modifyTime = "";
    
    public String modelType = "";
    
    public String avatar = "";
    
    public String account_book = "";
    
}
