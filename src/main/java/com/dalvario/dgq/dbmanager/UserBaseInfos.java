/*
 * Holds the signed-in user's profile in public fields, read from the JSON string stored under the
 * "loginInfonew" preference. loadUserInfo fills the fields from that JSON, or resets them to
 * logged-out defaults when it is empty. It also makes sure a 32-character session id exists,
 * reloads UserManager and passes the login state to UserApplication. The setters write one key
 * back into the stored JSON and reload; logout2 empties the stored JSON and reloads, so every
 * change passes through loadUserInfo.
 */
package com.dalvario.dgq.dbmanager;

import android.content.Context;

import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.HbLeft;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户基本信息管理
 */
public class UserBaseInfos {

	public int uid;
	public String nickname;
	public String mobile;
	public String pwd;
	public int sex;
	public boolean loggedIn;
	public String fullAvatar;
	public int verifyStatus;
	public int waiterStatus;
	public String loginToken;
	public int bindingTid;
	public String myCity;
	public int myCityCode;
	public int rank;
	public int isWaiter;
	public int isJob;
	public String remark;
	public String extraInfo;
	public int experiencePoints;
	public int payPoints;
	public String defeat;
	public int userType;
	public String hometown;
	public int hometownTid;
	public String cid;
	public int friendNum;
	/*** 公司（企业名称）*/
	public String company;
	/** 管理员标识*/
	public int isAdmin;
	/** 用户等级*/
	public int userRank;
	/**用户id*/
	public int userId;
	public String loginTime;
	public String checkCode;
	/** 理财账号、等级名称和图标、订单数据 */
	public String lcUid = "";
	public String gradeName = "";
	public String gradeIconUrl = "";
	public String orderData = "";

	/**
	 * Replaced in the constructor by the signed device id from VersionUtil.
	 */
	public String deviceInfo="";
	private  PreferenceStore prefs;
	LocalDataManager dbManager;

	/**会话标识，对应PHPSESSID*/
	public String sessionId="";
	/**
	 * String fields start empty, and prefs and dbManager are set before loadUserInfo runs, because
	 * it reads prefs and logout2 later uses dbManager.
	 */
	public UserBaseInfos(Context context) {
		pwd = "";
		loginToken = "";
		myCity = "";
		sessionId = "";
		remark = "";
		extraInfo = "";
		hometown = "";
		cid="";
		deviceInfo = "";
		prefs=PreferenceStore.getInstance();
		dbManager = LocalDataManager.getInstance(context);
		deviceInfo = VersionUtil.getSignedDeviceId();
		loadUserInfo();

	}
	/**
	 * 获取当前用户的基本信息
	 */
	public void loadUserInfo() {

		try {
			String userinfo = prefs.get("loginInfonew", "");
			cid = prefs.get("cid",	"");
			// PHP session标识，为空时生成一次
			String sessionid = prefs.get("PHPSESSID",	"");
			// A session id is generated only when none is stored, so it stays the same across
			// restarts until logout2 replaces it.
			if (sessionid.equals("")) {
				sessionid = DensityUtil.randomString(32);
				prefs.put("PHPSESSID", sessionid);
			}
			sessionId = sessionid;
			
			if (userinfo != null && userinfo.length() != 0) {
				// 得到了登录信息
				JSONObject jsonResult = new JSONObject(userinfo);
				JSONObject rankjObject = jsonResult.getJSONObject("userInfo");
				JSONObject rankj=rankjObject.getJSONObject("rankInfo");
				userRank = rankj.getInt("rank");//用户等级
				uid = jsonResult.optInt("uid");
				nickname = jsonResult.optString("nickname");
				mobile = jsonResult.optString("mobile");
				sex = jsonResult.optInt("sex");
				verifyStatus = jsonResult.optInt("isVerify");
				loggedIn = true;// 为真 得到了信息
				pwd = jsonResult.optString("pwd");
				fullAvatar = jsonResult.optString("fullAvatar");
				bindingTid = jsonResult.optInt("bindingTid");
				myCity = jsonResult.optString("myCity");
				myCityCode = jsonResult.optInt("myCityCode");
				isWaiter = jsonResult.optInt("isWaiter");
				isAdmin = rankjObject.optInt("isAdmin");
				company = jsonResult.optString("company");
				defeat = jsonResult.optString("defeat");
				userType = jsonResult.optInt("userType");
				rank = rankjObject.optInt("rank");
				userId = jsonResult.optInt("id");
				loginTime= jsonResult.optString("Logintime");
				checkCode= jsonResult.optString("Checkcode");
				lcUid = jsonResult.optString("lcUid");
				gradeName = rankj.optString("gradeName");
				gradeIconUrl = rankj.optString("gradeIconUrl");
				orderData = jsonResult.optString("orderData");
				
				friendNum=rankjObject.optInt("friendNum");
				hometown=rankjObject.optString("hometown");
				hometownTid=rankjObject.optInt("hometownTid");
				experiencePoints=rankjObject.optInt("experiencePoints");
				payPoints=rankjObject.optInt("payPoints");
				// rank ends as the larger of userInfo.rank and rankInfo.rank; for example, 3 and 5
				// give 5.
				if (userRank>rank) {
					rank=userRank;
				}
				
			} else {
				// Logged-out defaults: mobile becomes the string "0" and sex becomes 2. cid and
				// sessionId keep the values read above.
				uid = 0;
				nickname = "";
				mobile = "0";
				sex = 2;
				loggedIn = false;
				pwd = "";
				fullAvatar = "";
				verifyStatus = 0;
				waiterStatus = 0;
				isJob = 0;
				loginToken = "";
				bindingTid = 0;
				myCity = "";
				myCityCode = 0;
				rank = 0;
				isWaiter = 0;
				isAdmin = 0;
				remark = "";
				extraInfo = "";
				experiencePoints = 0;
				payPoints = 0;
				defeat = "";
				userType = 0;
				hometown = "";
				hometownTid = 0;
				friendNum=0;
				company="";
				userId=0;
				loginTime="";
				checkCode="";
				lcUid = "";
				gradeName = "";
				gradeIconUrl = "";
				orderData = "";
			}
			UserManager.getInstance().load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the login flag is reported even when parsing fails.
		UserApplication.getInstance().setUserFlag(loggedIn);
	}

	/**
	 * 退出，使其没有登录状态
	 */
	public void logout2() {
		// Does nothing unless BaseApp reports a logged-in user. A new session id is stored and the
		// saved user id, check code and login-time keys are removed. The stored login JSON is
		// emptied before the instance in BaseApp.userBaseInfos is reloaded, so that reload takes
		// the logged-out branch. Topic counters are cleared from the database, and an
		// HbLeft(false) event is posted last.
		if (BaseApp.isLogin()) {
			prefs.put("loginout", true);
			//每次退出，重新生成session
			String session = DensityUtil.randomString(32);
			prefs.put("PHPSESSID", session);
			prefs.remove("dgquserid");
			prefs.remove("dgqcheckcode");
			prefs.remove("dgqlogintime");

			prefs.remove("dgduserid");
			prefs.remove("dgdlogintime");
			prefs.remove("dgdcheckcode");
			// 登录信息置为空
			prefs.put("loginInfonew", "");
			dbManager.clearTopicCounts();

			BaseApp.userBaseInfos.loadUserInfo();
			UserManager.getInstance().logout().load();
			EventBus.getDefault().post(new HbLeft(false));
		}
	}

	//设置一个int 类型
	public void setLoginInt(String key,int value)
	{
		// Both setters go through updateLoginField, which edits the stored login JSON and then
		// reloads every field.
		this.updateLoginField(key, value);
	}
	//设置一个string
	public void setLoginString(String key,String value)
	{
		this.updateLoginField(key, value);
	}
	
	/**
	 * 更新登录信息
	 * @param fieldName 字段名称
	 * @param fieldValue 字段值
	 */
	private void updateLoginField(String fieldName,Object fieldValue)
	{
		// Has no effect while no login JSON is stored. Otherwise the value is put into the parsed
		// top-level object by JsonUtil2, saved back to the same preference and all fields are
		// reloaded from it.
		try {
			String loginJson = null;
			loginJson = prefs.get("loginInfonew", "");
			if (loginJson == null || loginJson.equals("")) {
				return;
				
			}
			JSONObject jsonResult = new JSONObject(loginJson);
			JsonUtil2.putValue(fieldName, fieldValue, jsonResult);
			prefs.put("loginInfonew", jsonResult.toString());
			loadUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
