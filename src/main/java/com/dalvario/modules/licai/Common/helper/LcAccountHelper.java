/*
 * Shared helpers for the licai screens: loading and saving the logged-in user's account info,
 * choosing the next binding screen, mapping product and bank codes to text and icons, and small UI
 * and calculation utilities. loadUserInfo sends a union-login request and hands the merged
 * LcUserInfo to an LcUserInfoView callback with the caller's tag. saveUserInfo writes such an
 * object into BaseApp.lcuserBaseInfos and turns on LicaiConfig.enableCache. openNextBindPage reads
 * the authentication flags from that same store.
 */
package com.dalvario.modules.licai.Common.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.BindInfo.view.BindBankCardActivity;
import com.dalvario.modules.licai.BindInfo.view.BindCertificationActivity;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.lcComments.ConfirmInfoActivity;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;

import java.text.DecimalFormat;
import java.util.List;

public class LcAccountHelper {
	/**
	 * Indexed directly by bank id. Entries 0 and 1 share the same drawable, and id 26 is mapped to
	 * the last entry by setBankIcon.
	 */
	static int[] bankIcons = { R.drawable.gongshang, R.drawable.gongshang,
			R.drawable.longye, R.drawable.zhongguo, R.drawable.jianshe,
			R.drawable.jiaotong, R.drawable.youzhen, R.drawable.zhongxing,
			R.drawable.guangda, R.drawable.huaxia, R.drawable.mingsheng,
			R.drawable.guangfa, R.drawable.zhaoshang, R.drawable.xinye,
			R.drawable.pingan, R.drawable.hangzhou, R.drawable.beijin,
			R.drawable.zheshang, R.drawable.shanghai, R.drawable.pufa };
	
	private static UserManager jjbUserUtil;
	/**
	 * 加载用户信息
	 * @param view
	 */
	public static void loadUserInfo(final LcUserInfoView view,final String tag) {
		// Takes the user manager from BaseApp and reloads it before the login state and uid are
		// read.
		jjbUserUtil = BaseApp.jJbUserUtil;
		jjbUserUtil.load();
		if (BaseApp.isLogin()) {
			final String cacheKey = CacheKeyUtil.encode("jjb"
					+ jjbUserUtil.user.jjbUid);
			final String nickName = BaseApp.userBaseInfos.nickname;
			// An empty nickname or the value "0" ends the call silently, so the view gets neither
			// a value nor an error.
			if(TextUtil.isEmpty(nickName)){
				return;
			}
			if(nickName.equals("0")){
				return;
			}
			ApiConfig url = LcUrls.unionLogin(cacheKey, nickName);
			HttpRequest.request(url, new ResponseCallback() {

				@Override
				public void onSuccess(int statusCode, String message,
						Object result) {
					LcUserInfo lcUserInfo = JsonUtil2.parseObject(result,
							LcUserInfo.class);
					LcUserInfo authInfo = JsonUtil2.parseObject(
							JsonUtil2.getJsonObject(result, "extraInfo"),
							LcUserInfo.class, "authInfo");
					// The auth fields come from extraInfo.authInfo and not from the top-level
					// result, so they are copied onto the main object before it reaches the view.
					lcUserInfo.Checkcode = authInfo.Checkcode;
					lcUserInfo.Logintime = authInfo.Logintime;
					lcUserInfo.Userid = authInfo.Userid;
					view.setUserInfoValue(lcUserInfo,tag);
				}

				@Override
				public void onFailure(int statusCode, String message,
						Object result) {
					view.setErrorInfo(message);
				}
			});
		}
	}
	
	/**
	 * 保存用户信息
	 * @param lcUserInfo
	 */
	public static void saveUserInfo(LcUserInfo lcUserInfo) {
		BaseApp.lcuserBaseInfos.putString("telephone", lcUserInfo.telephone);
		BaseApp.lcuserBaseInfos.putString("telephoneLocal", lcUserInfo.telephoneLocal);
		BaseApp.lcuserBaseInfos.putString("username", lcUserInfo.username);
		BaseApp.lcuserBaseInfos.putString("memberID9F", lcUserInfo.memberID9F);
		BaseApp.lcuserBaseInfos.saveLoginInfo(lcUserInfo.Logintime, lcUserInfo.Checkcode,
				lcUserInfo.Userid);
		BaseApp.lcuserBaseInfos.putBoolean("isLogin", true);
		BaseApp.lcuserBaseInfos.putBoolean("isRealnameAuthenticated",
				lcUserInfo.isRealnameAuthenticated);
		BaseApp.lcuserBaseInfos.putBoolean("isBankAuthenticated",
				lcUserInfo.isBankAuthenticated);
		// The realname key is filled from username.
		BaseApp.lcuserBaseInfos.putString("realname", lcUserInfo.username);
		// Any is9FUser value other than 1 is stored as 0.
		if(lcUserInfo.is9FUser == 1){
			BaseApp.lcuserBaseInfos.putInt("isRegister9F", 1);
		}else{
			BaseApp.lcuserBaseInfos.putInt("isRegister9F", 0);
		}
		LicaiConfig.enableCache = true;
	}

	//跳转
	public static void startActivityWithSlide(Activity context, Class<?> target) {
		Intent intent = new Intent(context, target);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slide_in_from_right, 0);
	}
	
	/**
	 * 获取续投状态
	 * @param data
	 * @return
	 */
	public static String getProductStatusText(String data) {
		String sus="";
		if ("A01".equals(data)) {
			sus = "该产品暂不支持续投";
		} else if ("B01".equals(data)) {
			sus = "本金续投";
		} else if ("B02".equals(data)) {
			sus = "本息续投,";
		} else if ("B03".equals(data)) {
			sus = "到期兑付";
		}
		return sus;
	}
	
	/**
	 * Steps through binding in order: real-name certification first, then the bank card, and only
	 * when both are done the confirmation page.
	 */
	public static void openNextBindPage(Activity context){
		if(BaseApp.lcuserBaseInfos.realNameAuthenticated){
			if(BaseApp.lcuserBaseInfos.bankAuthenticated){
				startActivityWithSlide(context, ConfirmInfoActivity.class);
			}else{
				startActivityWithSlide(context, BindBankCardActivity.class);
			}
		}else{
			startActivityWithSlide(context, BindCertificationActivity.class);
		}
		
	}
	
	/**
	 * Valid ids are 0 to 19 and 26. Any other id falls outside the array and throws.
	 */
	public static void setBankIcon(ImageView v, int id) {
		if(id==26){
			v.setBackgroundResource(bankIcons[19]);
		}else{
			v.setBackgroundResource(bankIcons[id]);
		}
	}

	/**
	 * 展示QQ二维码
	 * @param context
	 * @return
	 */
	public static boolean openQqQrCode(Activity context){
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
		// 此Flag可根据具体产品需要自定义，如设置，则在加群界面按返回，返回手Q主界面，不设置，按返回会返回到呼起产品界面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws when no installed app handles the URI. The catch turns that into a
		// toast and a false result.
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Toast.makeText(context, "当前版本不支持", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		
	}
	
	/**
	 * 集合型数据请求->返回数据处理
	 * @param object
	 * @param dataClass
	 * @param list
	 * @param autoListView
	 * @param listenerType
	 * @return
	 */
	public static <T> List<T> loadListData(Object object, Class<T> dataClass,
			List<T> list, AutoListView autoListView, ListenerType listenerType) {
		// A refresh empties the list before parsing, so the new page replaces the old items. Any
		// other listener type keeps them.
		if (listenerType.equals(ListenerType.onRefresh)) {
			list.clear();
			
		}
		List<T> datas = JsonUtil2.parseList(object, dataClass, list);
		// The end mark taken from the response's endMark field tells the list view whether more
		// pages remain.
		autoListView.setEndMark(JsonUtil2.getInt(object, "endMark"));
		autoListView.finishLoad(true);
		return datas;
	}
	
	/**
	 * 预计收益计算
	 * 
	 * @param balance
	 * @param interestRate
	 * @param remaining
	 * @return
	 */
	public static String calculateInterest(String balance, String interestRate,
			String remaining) {
		if ("".equals(balance) || "".equals(interestRate)
				|| "".equals(remaining)) {
			return "";
		}
		
		double bank = Double.parseDouble(interestRate)/100;
		double left = Double.parseDouble(remaining)/365;
		
		double interest = (Long.parseLong(balance))*(bank)*(left);
		DecimalFormat df=new DecimalFormat("0.00");//格式化小数 
		return df.format(interest);
	}
	
	public static int getStatusBarHeight(Activity context){
		int statusBarHeight = 0;
		
		// Looks up the platform's own status_bar_height dimension. When it is missing, the id is 0
		// and the height stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0){
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
		
		return statusBarHeight;
	}

}
