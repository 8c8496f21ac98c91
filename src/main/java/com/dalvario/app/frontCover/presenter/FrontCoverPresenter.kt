/*
 * Fetches the signed-in user's profile for the front cover screen and stores it, as JSON, through
 * UserManager. The request goes out through the base presenter's httpRequestDetail. Its result
 * goes to the nested UserInfoCallback, which holds no reference to the presenter or its view, so
 * the screen is never told how the request ended.
 */
package com.dalvario.app.frontCover.presenter

import android.content.Context
import com.dalvario.app.frontCover.FrontCoverCallback
import com.dalvario.base.BaseApp
import com.dalvario.dgq.util.PreferenceStore
import com.dalvario.retrofit.OnRequestCallback
import com.dalvario.retrofit.Result
import com.dalvario.common.utils.JsonUtil
import com.dalvario.user.bean.JjbUser
import com.dalvario.user.store.UserManager
import com.dalvario.zhaogongzuo_base.ZhaogongzuoApiStores
import com.dalvario.zhaogongzuo_base.ZhaogongzuoBasePresenter

class FrontCoverPresenter(iView: FrontCoverCallback, context: Context) :
    ZhaogongzuoBasePresenter<FrontCoverCallback>(
        iView
    ) {
    /**
     * 请求：获取用户资料
     */
    fun loadUserInfo() {
        httpRequestDetail((apiStores as ZhaogongzuoApiStores).getUserInfo(0), UserInfoCallback())
    }

    class UserInfoCallback : OnRequestCallback<JjbUser>() {
        override fun onSuccess(o: JjbUser?, result: Result<*>?) {
            saveUser(o, result)
        }

        /**
         * A null profile is skipped, so any profile already stored is kept.
         */
        fun saveUser(user: JjbUser?, result: Result<*>?) {
            if (user != null) {
                UserManager.getInstance().saveUser(JsonUtil.getJson(user))
            }
        }

        override fun onFailure(i: Int, s: String?) {
            // Only failure code 19315 clears the session: it logs out both user stores and removes
            // the saved "jjb_token". Every other failure is ignored.
            if(i == 19315) {
                UserManager.getInstance().logout()
                BaseApp.userBaseInfos.logout2()
                PreferenceStore.getInstance().remove("jjb_token")
            }
        }
    }
}
