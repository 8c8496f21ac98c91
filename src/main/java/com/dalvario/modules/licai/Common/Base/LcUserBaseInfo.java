/*
 * Keeps the finance module's user state in public fields, mirrored from LcPrefs. The constructor
 * loads every field through reload(). Each put method writes one preference and then reloads all
 * fields, so the fields track storage after every write. LcUrls reads loginTime, checkCode and
 * userId from the shared BaseApp instance to build its signed headers.
 */
package com.dalvario.modules.licai.Common.Base;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.modules.licai.Common.helper.LcPrefs;

/**
 * Licai 用户基本信息<br>
 * 基本信息都放到这里, 其他地方尽可能调用这里的信息而不是重新获取.
 */
public class LcUserBaseInfo {	
	// checkcode logintime 统一后台使用
	public String loginTime = "";
	public String checkCode = "";
	public boolean isLogin;
	public int userId;
	public String telephone = "";
	
	public String memberId = "";
	public boolean realNameAuthenticated;
	public boolean bankAuthenticated;
	
	public String reserved = "";
	public String idCardNo = "";
	public String bankCardNo = "";
	public String bankCode = "";
	public String bankName = "";
	public String fuyouBankCode = "";
	//参数是否是够存在，注册接口判断
	public int registerStatus = 0;
	
	public String realName = "";
	public String amount = "";
	//有无体验金
	public int redDot = 0;
	public int cashCountShow = 0;
	public boolean confirmPhone = false;
	public boolean buyingNewOrder = false;
	//余额和体验金
	public String storedValue = "";
	public String source = "";
	public int financialTabId = 0;
	public String orderNo = "";
	
	/**
	 * Backing store for every field. Many preference keys differ from the field names, for example
	 * memberId comes from "memberID9F" and source from "fromWhere".
	 */
	private LcPrefs lcPrefs;
	public LcUserBaseInfo(Context context) {
		lcPrefs = LcPrefs.getInstance(context);
		reload();
	}
	/**
	 * Reads every field again from preferences. If one read throws, the stack trace is printed and
	 * the remaining fields keep their previous values.
	 */
	public void reload() {
		try {		
			loginTime = lcPrefs.getString("LcloginTime", "");
			checkCode = lcPrefs.getString("LcCheckcode", "");
			userId = lcPrefs.getInt("LcUserid", 0);
			isLogin = lcPrefs.getBoolean("isLogin", false);
			// Missing entries fall back to the defaults given here, such as "0" for telephone and
			// "auther" for source, not to empty strings.
			telephone = lcPrefs.getString("telephone", "0");
			realNameAuthenticated = lcPrefs.getBoolean("isRealnameAuthenticated", false);
			bankAuthenticated = lcPrefs.getBoolean("isBankAuthenticated", false);
			memberId = lcPrefs.getString("memberID9F", "");
			idCardNo = lcPrefs.getString("idCardNo", "");
			bankCardNo = lcPrefs.getString("bankCardNo", "");
			bankCode = lcPrefs.getString("bank_code", "");
			bankName = lcPrefs.getString("bank_name", "");
			fuyouBankCode = lcPrefs.getString("fuyouBankCode", "");
			registerStatus = lcPrefs.getInt("isRegister9F", 0);
			realName = lcPrefs.getString("realname", "张三");
			amount = lcPrefs.getString("amount", "");
			redDot = lcPrefs.getInt("lcreddot", 0);
			storedValue = lcPrefs.getString("storedValue", "");
			source = lcPrefs.getString("fromWhere", "auther");
			financialTabId = lcPrefs.getInt("financialTabID", 0);	
			orderNo = lcPrefs.getString("orderNo", "");
			cashCountShow = lcPrefs.getInt("cashCountshow", 0);
			confirmPhone = lcPrefs.getBoolean("confirmphone", false);	
			buyingNewOrder = lcPrefs.getBoolean("isBuyNewOrder", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Callers must pass the preference key, such as "isRegister9F", not the field name. The whole
	 * object is reloaded after the write.
	 */
	public void putInt(String key, int value) {
		lcPrefs.putInt(key, value);
		this.reload();
	}
	
	public void putBoolean(String key, Boolean value) {
		lcPrefs.putBoolean(key, value);
		this.reload();
	}
	
	public void putString(String key, String value) {
		lcPrefs.putString(key, value);
		this.reload();
	}
	
	
	/**
	 * Writes the three login values used by the signed headers. It then reloads the shared
	 * BaseApp.lcuserBaseInfos rather than this object, so another instance only sees them after
	 * its own reload().
	 */
	public void saveLoginInfo(String logintime, String checkcode, int userID) {
		lcPrefs.putString("LcloginTime", logintime);
		lcPrefs.putString("LcCheckcode", checkcode);
		lcPrefs.putInt("LcUserid", userID);
		BaseApp.lcuserBaseInfos.reload();
	}
}
