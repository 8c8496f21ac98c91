/*
 * Login screen that takes a mobile number and an SMS code, passes them to LoginPresenter and
 * reacts to its LoginResultView callbacks. The code button checks the mobile, then calls
 * requestCode. On codeSuccess the button is disabled while a 60-step countdown runs, and
 * re-enabled when it completes. The login button checks both fields, shows a loading dialog, then
 * calls login, and loginSuccess or loginFail closes that dialog. Length listeners on both fields
 * switch the login button's background between two drawables.
 */
package com.dalvario.app.loginManage.view

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalvario.app.R
import com.dalvario.app.base.LoginFrom
import com.dalvario.app.loginManage.biz.LoginPresenter
import com.dalvario.base.BaseApp
import com.dalvario.util.rxutil2.task.CountdownCallback
import com.dalvario.common.utils.TextUtil
import com.dalvario.dgq.main.view.MainFragmentActivity
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog
import com.dalvario.util.CacheUtil
import com.dalvario.util.rxutil2.task.RxTaskRunner
import com.dalvario.widget.LoginEditext
import com.dalvario.zhaogongzuo_base.ZhaogongzuoBaseActivity
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 *
 * 用户登录界面
 *
 */
class LoginActivity : ZhaogongzuoBaseActivity<LoginPresenter>(), View.OnClickListener, LoginResultView {
    /**
     * The presenter gets this activity as its view, so its callbacks land in loginSuccess,
     * loginFail, showToast and codeSuccess below.
     */
    override fun createBiz(): LoginPresenter = LoginPresenter(this)

    private var loginButton: Button? = null
    private var backButton: ImageView? = null
    private var code: String? = null
    private var mobile: String? = null
    private var mobileEditText: LoginEditext? = null
    private var codeEditText: LoginEditext? = null
    private var loginLayout: RelativeLayout? = null
    private var protocolText: TextView? = null
    /**
     * Holds the Disposable returned by the countdown started in codeSuccess.
     */
    private var countDownDisposable: Disposable? = null

    private var loadingDialog: LcLoadingDialog? = null

    override fun initViews() {
        loadingDialog = LcLoadingDialog(context)
        BaseApp.getInstance().setoldToken()
        backButton = findViewById<View>(R.id.btn_user_login_head_back) as ImageView
        loginButton = findViewById<View>(R.id.btn_login) as Button
        mobileEditText = getViewByID(R.id.login_ed_mobile) as LoginEditext
        codeEditText = getViewByID(R.id.login_ed_coe) as LoginEditext
        loginLayout = getViewByID(R.id.ll_login_main) as RelativeLayout
        protocolText = getViewByID(R.id.tvProtocol) as TextView
    }

    override fun initEvents() {
        loginButton?.setOnClickListener(this)
        backButton?.setOnClickListener(this)

        codeEditText?.setRightText("获取验证码")
        codeEditText?.setRightClick(View.OnClickListener {
            val mobile = mobileEditText?.getText()
            // The number must be exactly 11 characters, so a 10- or 12-character entry gets the
            // toast and no request is sent.
            if (TextUtil.isEmpty(mobile) || mobile == null || mobile.length != 11) {
                BaseApp.showToast("请输入正确的手机号")
                return@OnClickListener
            }
            mvpBiz.requestCode(mobile)
        })

        codeEditText?.setOnLengthChangeListener(object : LoginEditext.OnLengthChangeListener() {
            override fun onLengthChanged(len: Int) {
                val mobile = mobileEditText?.getText()
                // Highlights the login button only when the mobile text has exactly 11 characters
                // and the code field is not empty.
                if (!TextUtil.isEmpty(mobile) && mobile != null && mobile.length == 11 && len > 0) {
                    loginButton?.setBackgroundResource(R.drawable.color_046fdb_background)
                } else {
                    loginButton?.setBackgroundResource(R.drawable.dgq_bg_login_blue)
                }
            }
        })
        mobileEditText?.setOnLengthChangeListener(object : LoginEditext.OnLengthChangeListener() {
            override fun onLengthChanged(len: Int) {
                // This check uses the length value passed by the mobile field's listener and needs
                // 13, while the code listener measures the mobile text and needs 11.
                if (!TextUtil.isEmpty(codeEditText?.getText()) && len == 13) {
                    loginButton?.setBackgroundResource(R.drawable.color_046fdb_background)
                } else {
                    loginButton?.setBackgroundResource(R.drawable.dgq_bg_login_blue)
                }
            }
        })

        fillCachedMobile()

        loginLayout?.setOnClickListener(this)
        protocolText?.text = Html.fromHtml("登录即表示同意<font color='#F15B40'>《用户使用规范》</font>")
        protocolText?.setOnClickListener {
        }
    }

    /**
     * 延迟1秒后取已保存的手机号，填充到输入框
     */
    private fun fillCachedMobile() {
        // An empty cached number leaves the mobile field untouched.
        RxTaskRunner.timer(1, Consumer<Long> {
            val mobile = CacheUtil.getPhoneNumber(context)
            if (!TextUtil.isEmpty(mobile)) {
                mobileEditText?.setText(mobile)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_user_login_head_back -> {
                // 从封面页进入登录时，返回后打开主页
                if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
                    // Finishes every activity on the task stack before starting the main page, so
                    // the main page is the only screen left.
                    BaseApp.TaskActivityStackHolder.getStack().finishAll()
                    val intent = Intent()
                    intent.setClass(context, MainFragmentActivity::class.java)
                    startActivity(intent)
                }
                // Result code 404 is set on every back press, whether or not the main page was
                // opened.
                setResult(404)
                finish()
            }

            R.id.btn_login -> {
                submitLogin()
            }

            R.id.delete_all -> {
                mobileEditText?.setText("")
            }

            else -> {
            }
        }
    }

    private fun submitLogin() {
        // Trimming with it <= ' ' removes spaces and control characters from both ends.
        mobile = mobileEditText?.getText()?.trim { it <= ' ' }
        code = codeEditText?.getText()?.trim { it <= ' ' }
        // Accepts any mobile longer than 10 characters, so 11 passes, 10 fails and 12 also passes.
        // The code needs at least 4 characters, so "123" fails and "1234" passes.
        if (TextUtil.isEmpty(mobile) || (mobile?.length ?:0) <= 10) {
            showToast("请使用真实的手机号码")
            return
        }
        if (TextUtil.isEmpty(code)|| (code?.length ?:0) <= 3) {
            showToast("验证码长度不对")
            return
        }
        // The dialog stays up until loginSuccess or loginFail dismisses it.
        loadingDialog?.show("", false)
        // Both values have already passed the non-empty checks above when they reach login.
        mvpBiz.login(mobile?:"", code?:"")
    }

    override fun initiateEventbus(): Boolean {
        return false
    }

    override fun loginSuccess() {
        loadingDialog?.dismiss()
        BaseApp.showToast("登录成功")
        // Closing the screen after success leaves no result code set here, unlike the back button.
        finish()
    }

    override fun loginFail(msg: String) {
        loadingDialog?.dismiss()
        BaseApp.showToast(msg)
    }

    override fun showToast(data: String) {
        BaseApp.showToast(data)
    }

    override fun codeSuccess() {
        codeEditText?.setRightEnable(false)
        BaseApp.showToast("获取验证码成功，请查收短信")
        // The label shows 60 minus the tick value, so a tick of 5 reads "重新发送(55s)". complete
        // restores the original text and re-enables the button.
        countDownDisposable = RxTaskRunner.countDown(60, object : CountdownCallback {
            override fun next(aLong: Long?) {
                // aLong!! throws if the countdown ever passes a null tick.
                codeEditText?.setRightText("重新发送(" + (60 - aLong!!) + "s)")
            }

            override fun complete() {
                codeEditText?.setRightEnable(true)
                codeEditText?.setRightText("获取验证码")
            }
        })
    }

    override fun getLayoutID(): Int {
        return R.layout.jjb_user_login_activity_new
    }
}
