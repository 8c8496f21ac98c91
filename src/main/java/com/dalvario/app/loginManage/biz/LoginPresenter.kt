package com.dalvario.app.loginManage.biz

import com.dalvario.app.loginManage.view.LoginResultView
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

    fun login(mobile: String,pwd: String) {
        // On success the token is stored and the profile request follows; the view hears of
        // success only once the profile arrives.
        httpRequestDetail((apiStores as ZhaogongzuoApiStores).login(mobile,pwd), object : OnRequestCallback<LoginToken>() {
            override fun onSuccess(o: LoginToken?, result: Result<*>?) {
                saveToken(o,result)
            }

            fun saveToken(t: LoginToken?, result: Result<*>?) {
                if (t != null) {
                    // The token must be saved before loadUserInfo runs, so the profile request
                    // goes out under the new login.
                    UserTokenStore.saveToken(t.token)
                    loadUserInfo()
                }
            }

            override fun onFailure(i: Int, s: String) {
                // The server's message is shown to the user as is.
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
                // opened for login stays up.
                if (user != null) {
                    UserManager.getInstance().saveUser(JsonUtil.getJson(user))
                    mvpView.loginSuccess()
                }
            }

            // Failures here are ignored, so the view gets no callback and its loading dialog is
            // not dismissed.
            override fun onFailure(i: Int, s: String?) {

            }
        })
    }

    /**
     * 请求：获取验证码
     */
    fun requestCode(mobile: String) {
        httpRequestDetail((apiStores as ZhaogongzuoApiStores).sendCode(mobile), object : OnRequestCallback<Any>() {
            override fun onSuccess(o: Any?, result: Result<*>?) {
                // The response body is ignored; only success or failure matters.
                mvpView.codeSuccess()
            }

            override fun onFailure(i: Int, s: String) {
                mvpView.showToast(s)
            }
        })
    }

}
