/*
 * Logs a user in by chaining three requests: a code login that stores a token, then a profile
 * fetch saved through UserManager, then a second code login against JjbApiStores. The second login
 * writes the auth data for "jjb" and "dgq" into PreferenceStore. Only that last step calls
 * loginSuccess, while a failure reported by any of the three requests calls loginFail. The mobile
 * and code fields carry the values given to login on to loginJjb. requestCode stands apart from
 * this chain: it asks for an SMS code and reports codeSuccess or a toast.
 */
package com.dalvario.app.loginManage.biz

import com.dalvario.app.loginManage.view.LoginResultView
import com.dalvario.base.BaseApp
import com.dalvario.dgq.util.PreferenceStore
import com.dalvario.retrofit.ApiClient
import com.dalvario.retrofit.api.JjbApiStores
import com.dalvario.util.DeviceInfoUtil
import com.dalvario.util.SalaryBiz
import org.json.JSONException
import org.json.JSONObject
import com.dalvario.retrofit.OnRequestCallback
import com.dalvario.retrofit.Result
import com.dalvario.common.utils.JsonUtil
import com.dalvario.model.LoginToken
import com.dalvario.user.helper.UserTokenStore
import com.dalvario.user.bean.JjbUser
import com.dalvario.user.store.UserManager
import com.dalvario.zhaogongzuo_base.ZhaogongzuoApiStores
import com.dalvario.zhaogongzuo_base.ZhaogongzuoBasePresenter

class LoginPresenter(mvpView: LoginResultView) : ZhaogongzuoBasePresenter<LoginResultView>(mvpView) {

    /**
     * Set by login and read by loginJjb; until login runs, both stay empty strings, and loginJjb
     * would send those.
     */
    private var mobile = ""
    private var code = ""

    fun login(mobile: String,code: String) {
        this.mobile = mobile
        this.code = code
        // On success the token is stored and the profile request follows; the view hears of
        // success only once the profile arrives and the jjb login (loginJjb) is stored.
        httpRequestDetail((apiStores as ZhaogongzuoApiStores).login(mobile,code), object : OnRequestCallback<LoginToken>() {
            override fun onSuccess(o: LoginToken?, result: Result<*>?) {
                saveToken(o,result)
            }

            // A null token ends the chain without calling the view, so the caller's loading state
            // is left as it was.
            fun saveToken(t: LoginToken?, result: Result<*>?) {
                if (t != null) {
                    UserTokenStore.saveToken(t.token)
                    loadUserInfo()
                }
            }

            override fun onFailure(i: Int, s: String) {
                mvpView.loginFail(s)
            }
        })
    }

    /**
     * 请求：获取用户资料
     */
    fun loadUserInfo() {
        httpRequestDetail((apiStores as ZhaogongzuoApiStores).getUserInfo(0), object : OnRequestCallback<JjbUser>() {
            override fun onSuccess(o: JjbUser?, result: Result<*>?) {
                saveUser(o,result)
            }

            fun saveUser(user: JjbUser?, result: Result<*>?) {
                // A null profile calls neither loginSuccess nor loginFail, so the loading dialog
                // opened for login stays up. The view hears of success once the jjb login is stored.
                if (user != null) {
                    UserManager.getInstance().saveUser(JsonUtil.getJson(user))
                    loginJjb()
                }
            }

            // Failures here are passed to the view as a login failure.
            override fun onFailure(i: Int, s: String?) {
                mvpView.loginFail(s ?: "登录失败，请重新登录")
            }
        })
    }

    /**
     * 请求：计加班与打工圈的验证码登录（同一手机号和验证码），登录信息按注册（UserRegisterTwoActivity.finishAct）
     * 的方式保存，然后拉取该用户的备份
     */
    fun loginJjb() {
        httpRequestDetail(ApiClient.retrofit().create(JjbApiStores::class.java).loginCode(mobile, code,
                DeviceInfoUtil.buildDeviceInfo(BaseApp.getAppContext()).toString()), object : OnRequestCallback<Any>() {
            override fun onSuccess(o: Any?, result: Result<*>?) {
                try {
                    // A missing "extraInfo", "results" or auth key throws JSONException, which is
                    // caught below.
                    val json = JSONObject(result?.json)
                    val extraInfo = json.getJSONObject("extraInfo")
                    val sp = PreferenceStore.getInstance()
                    // Each pass reads "<server>AuthInfo" and writes three keys prefixed with the
                    // server name: for "jjb", the values of "jjbAuthInfo" go to "jjbuserid",
                    // "jjblogintime" and "jjbcheckcode".
                    for (server in arrayOf("jjb", "dgq")) {
                        val auth = extraInfo.getJSONObject(server + "AuthInfo")
                        sp.put(server + "userid", auth.getString("Userid"))
                        sp.put(server + "logintime", auth.getString("Logintime"))
                        sp.put(server + "checkcode", auth.getString("Checkcode"))
                    }
                    // The "jjbResults" object is stored as text under "jjbuser", and "dgqResults"
                    // under "loginInfonew".
                    val loginInfo = json.getJSONObject("results")
                    sp.put("jjbuser", loginInfo.getJSONObject("jjbResults").toString())
                    sp.put("loginInfonew", loginInfo.getJSONObject("dgqResults").toString())
                    // These steps run only after every preference above has been written. Their
                    // exceptions are not caught here, so a non-JSON error would skip loginSuccess.
                    BaseApp.userBaseInfos.loadUserInfo()
                    val jjbUid = com.dalvario.app.userManage.manager.UserManager.getInstance().load().user.jjbUid
                    SalaryBiz.getInstance(BaseApp.getAppContext()).pullSyncData("", jjbUid, null)
                    mvpView.loginSuccess()
                } catch (e: JSONException) {
                    mvpView.loginFail("登录失败，请重新登录")
                }
            }

            override fun onFailure(i: Int, s: String) {
                mvpView.loginFail(s)
            }
        })
    }

    /**
     * 请求：获取验证码
     */
    fun requestCode(mobile: String) {
        // Uses only the mobile passed in, not the stored field, so it can run before any login.
        httpRequestDetail((apiStores as ZhaogongzuoApiStores).sendCode(mobile), object : OnRequestCallback<Any>() {
            override fun onSuccess(o: Any?, result: Result<*>?) {
                mvpView.codeSuccess()
            }

            override fun onFailure(i: Int, s: String) {
                mvpView.showToast(s)
            }
        })
    }

}
