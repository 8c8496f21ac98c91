/*
 * Holds one lazily created UserManager whose user and registered fields mirror the JSON stored
 * under jjbuser. The constructor loads it at once; saveUser writes new JSON, reloads and posts a
 * sticky JJBUSER event so listeners see the update. logout removes the stored login keys but
 * leaves the in-memory user unchanged until load runs again.
 */
package com.dalvario.app.userManage.manager;

import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.eventbus.EventBusUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;

/**
 * 本地保存的当前用户信息，未保存时为游客用户
 *
 */
public class UserManager {
	private static PreferenceStore prefs;
	private static UserManager instance;
	public boolean registered;
	public JjbUser user;
		
	public static UserManager getInstance() {
		if(instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private UserManager() {
		prefs = PreferenceStore.getInstance();
		user = new JjbUser();
		load();
	}
	
	public UserManager load() {
		String userStr = prefs.get("jjbuser", null);
		JjbUser stored = TextUtil.isEmpty(userStr) ? null : JsonUtil2.parseObject(userStr, JjbUser.class);
		// A missing, empty or unreadable stored user falls back to a guest with uid Guest_User and
		// registered false.
		if(prefs==null||stored==null){
			user.id = "";
			user.jjbUid = "Guest_User";
			user.userType = 0;
			user.dgqUid = "";
			user.isReg = 0;
			user.mobile = "";
			user.nickname = "";
			this.registered = false;
		}else{
			user = stored;
			// registered follows isReg: 0 means unregistered, any other value registered.
			if(user.isReg==0){
				this.registered = false;
			}else{
				this.registered = true;
			}
		}
		return this;
	}
	
	public void saveUser(String user) {
		prefs.put("jjbuser",user);
		load();
		EventBusUtil.sendStickyEvent(new Event<>(EventCode.JJBUSER));
	}
	public UserManager logout(){
		prefs.remove("jjbuserid");
		prefs.remove("jjblogintime");
		prefs.remove("jjbcheckcode");
		prefs.remove("jjbuser");
		prefs.remove("dgduserid");
		prefs.remove("dgdlogintime");
		prefs.remove("dgdcheckcode");
		return this;
	}
}
