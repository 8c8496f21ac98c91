/*
 * Builds the wealth-management "mine" screen, which shows the user's asset totals and sends taps
 * to the withdrawal, investment, transaction, profile, agreement and safety screens. On start,
 * refreshMineState either asks LcAccountHelper to load the finance-side account or asks
 * SuccessStatusPresenter for asset data. Results come back through the LcUserInfoView and
 * CapitalView callbacks, which fill the text views or fall back to zeroed values. Login state and
 * account flags are read from static state on BaseApp and LicaiConfig. onResume repeats the
 * refresh once whenever LicaiConfig.authorKey has been set to "mine".
 */
package com.dalvario.modules.licai.Main;

import java.math.BigDecimal;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.modules.licai.CashPostal.CashPostalActivity;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Common.helper.LcUserInfoView;
import com.dalvario.modules.licai.LianLianAndProtocol.TextWebActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.XieYiWenBenActivity;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Main.presenter.SuccessStatusPresenter;
import com.dalvario.modules.licai.Main.view.CapitalView;
import com.dalvario.modules.licai.NewsOrder.MyBBinActivity;
import com.dalvario.modules.licai.NewsOrder.NoBuyNewsOrderActivity;
import com.dalvario.modules.licai.SecurityAndSupporting.MyMeansActivity;
import com.dalvario.modules.licai.Transaction.TransactionListActivity;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述理财我的界面
 */
public class MineActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener,
        LcUserInfoView, CapitalView {

    /**
     * Row containers that open other screens when tapped; llRoot is only the anchor the asset
     * popup is shown against.
     */
    private LinearLayout llLicaijin, llData, llAgreement, llGuarantee,
            llQuestions, llRoot;
    /**
     * Bottom popup holding the personal-assets panel, built once in initPopupWindow and shown or
     * dismissed from onClick.
     */
    private PopupWindow popupWindow;
    private TextView tvPopClose, tvExpiryHint, tvCapital, tvEarnings;
    private LinearLayout llPopPersonalAssets;
    private LinearLayout llMyInvestment;
    private LinearLayout llWithdrawable;
    private TextView tvEarned;
    private SuccessStatusPresenter presenter;
    private TextView tvLicaijinHint;
    /**
     * The "from" extra of the launching intent; only whether it is present matters, as one
     * condition for the new-user dialog.
     */
    private String fromPage;
    private TextView tvHolding;
    private TextView tvCashAmount, tvTrans;
    /**
     * isSuccessBuyer from the last successful asset response, 0 until one arrives, and passed on
     * to TransactionListActivity.
     */
    private int successBuyerFlag;
    private ImageView ivPersonalAssets;
    private FrameLayout flPopClose, flBack;
    private ImageView ivNewsCancel, ivLeftBack;


    @Override
    protected void initViews() {
        tvExpiryHint = getViewByID(R.id.tv_mine_daoqichuli);
        tvCapital = getViewByID(R.id.tv_capital);
        tvEarnings = getViewByID(R.id.tv_main_qitou);
        tvEarned = getViewByID(R.id.tv_main_yizuan);
        tvHolding = getViewByID(R.id.tv_main_zaitou);
        tvCashAmount = getViewByID(R.id.tv_mine_keti);
        tvTrans = getViewByID(R.id.tv_mine_trans);
        llMyInvestment = getViewByID(R.id.ll_mine_wodetouzi);
        llLicaijin = getViewByID(R.id.ll_mine_licaijin);
        llData = getViewByID(R.id.ll_mine_ziliao);
        llAgreement = getViewByID(R.id.ll_mine_xieyi);
        llGuarantee = getViewByID(R.id.ll_mine_baozhang);
        llQuestions = getViewByID(R.id.ll_mine_wenti);
        llRoot = getViewByID(R.id.ll_mine);
        ivPersonalAssets = getViewByID(R.id.iv_mine_gerenzichan);
        llWithdrawable = getViewByID(R.id.ll_mine_kequchu);
        tvLicaijinHint = getViewByID(R.id.tv_mine_licaijin_hint);
        ivLeftBack = getViewByID(R.id.iv_left_back);
        flBack = getViewByID(R.id.fl_mine_back);
    }

    @Override
    protected void initEvents() {
        UmActionClick("lc_wode");
        // The loading dialog is shown before any load starts, so the callbacks or showEmptyState
        // can remove it whichever path finishes.
        showLoadingDialog("加载中");
        // The presenter must exist before refreshMineState, which may call
        // presenter.loadSuccessStatus right away.
        presenter = new SuccessStatusPresenter(this);
        refreshMineState();
        initPopupWindow();
        fromPage = getIntent().getStringExtra("from");
        // 新人福利弹框
        if (fromPage != null && LicaiConfig.tabIndex == 1
                && BaseApp.lcuserBaseInfos.buyingNewOrder) {
            // The dialog opens only when three things hold: the screen was started with a "from"
            // extra, the finance tab index is 1, and buyingNewOrder is set.
            showAlertDialogToXinShouBiao();
        }
        tvTrans.setOnClickListener(this);
        llMyInvestment.setOnClickListener(this);
        llLicaijin.setOnClickListener(this);
        llData.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        llGuarantee.setOnClickListener(this);
        llQuestions.setOnClickListener(this);
        ivPersonalAssets.setOnClickListener(this);
        llWithdrawable.setOnClickListener(this);
        ivLeftBack.setOnClickListener(this);
        flBack.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Both popup close views share one case, and both iv_left_back and fl_mine_back just
        // finish the screen.
        switch (v.getId()) {
            case R.id.ll_mine_kequchu:// 可取金
                UmActionClick("wd_kqcje");
                startActivityWithLoginCheck(CashPostalActivity.class,
                        "CashPostal");
                break;
            case R.id.ll_mine_wodetouzi: {// 我的投资
                UmActionClick("wd_wdtz");
                // The launching intent itself is reused, so its existing extras travel to
                // TransactionListActivity along with index 1 and isSuccessBuyer.
                Intent intent = getIntent();
                intent.putExtra("index", 1);
                intent.putExtra("isSuccessBuyer", successBuyerFlag);
                intent.setClass(MineActivity.this, TransactionListActivity.class);
                startActivity(intent);
                showAnimforStart();
                break;
            }
            case R.id.ll_mine_licaijin:// 我的理财金
                // Without buyingNewOrder, the not-bought page opens whatever the login state. With
                // it, a logged-in user gets MyBBinActivity and anyone else is sent to login.
                if (!BaseApp.lcuserBaseInfos.buyingNewOrder) {
                    startActivity(NoBuyNewsOrderActivity.class);
                    showAnimforStart();
                } else {
                    if (BaseApp.isLogin()) {
                        startActivity(MyBBinActivity.class);
                        showAnimforStart();
                    } else {
                        // loginFrom records which screen started the login flow.
                        BaseApp.loginFrom = LoginFrom.minelcfragment;
                        Intent i = new Intent(this, LoginActivity.class);
                        startActivity(i);
                        overridePendingTransition(
                                R.anim.slide_in_from_right, 0);
                    }
                }
                break;
            case R.id.ll_mine_ziliao:// 我的资料
                UmActionClick("wd_wdzl");
                startActivityWithLoginCheck(MyMeansActivity.class, "Security");
                break;
            case R.id.ll_mine_xieyi:// 平台协议
                UmActionClick("wd_ptxy");
                startActivity(XieYiWenBenActivity.class, "fromwhere", 1);
                showAnimforStart();
                break;
            case R.id.ll_mine_wenti:// 常见问题
                UmActionClick("wd_cjwt");
                startActivity(XieYiWenBenActivity.class, "fromwhere", 2);
                break;
            case R.id.ll_mine_baozhang: {// 安全保障
                UmActionClick("wd_aqbz");
                Intent intent = new Intent();
                intent.putExtra("topTitle", "安全保障");
                intent.setClass(context, TextWebActivity.class);
                intent.putExtra("loadurl",
                        ServerSetting.url("h5", "http://finance.example/web/safe/index.html"));
                intent.putExtra("fromWhere", "XieYi");
                startActivity(intent);
                showAnimforStart();
                break;
            }
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_mine_gerenzichan:// 个人资产
                UmActionClick("bz_wdzc");
                // Shows the panel full width at the bottom of the root layout; tv_pop_close and
                // fl_pop_close route back here to dismiss it.
                if (popupWindow != null) {
                    popupWindow
                            .showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_pop_close:// 关闭
            case R.id.fl_pop_close:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_mine_trans:
                startActivityWithLoginCheck(TransactionListActivity.class,
                        "Transaction");
                break;
            case R.id.fl_mine_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 根据登录状态刷新页面
     */
    private void refreshMineState() {
        // Logged-in users follow one of three paths. If the finance account is not loaded but
        // lcUid holds a real id (neither empty nor "0"), account info is loaded with tag "main",
        // and setUserInfoValue then loads assets. If registerStatus is 1, assets load directly.
        // Otherwise the screen shows zeros, as it does for logged-out users.
        if (BaseApp.isLogin()) {
            if (!BaseApp.isLcLogin() && !"".equals(BaseApp.userBaseInfos.lcUid)
                    && !"0".equals(BaseApp.userBaseInfos.lcUid)) {
                LcAccountHelper.loadUserInfo(this, "main");
            } else if (BaseApp.lcuserBaseInfos.registerStatus == 1) {
                presenter.loadSuccessStatus();
                // Same hint rule as setUserInfoValue: a user with buyingNewOrder has nothing left
                // to claim, anyone else sees the highlighted amount.
                if (BaseApp.lcuserBaseInfos.buyingNewOrder) {
                    tvLicaijinHint.setText("没有新的理财金可领");
                } else {
                    tvLicaijinHint.setText(Html
                            .fromHtml("<font color='#ff6744'>18888</font>元"));
                }
            } else {
                showEmptyState();
            }

        } else {
            showEmptyState();
        }
    }

    /**
     * Routes by the "from" tag. "CashPostal" and "Transaction" open their target only for a
     * finance account with registerStatus 1, and otherwise show an explanatory dialog. "Security"
     * opens its target for any logged-in user. Any other tag does nothing while logged in.
     * Logged-out users are always sent to LoginActivity.
     */
    private void startActivityWithLoginCheck(Class<?> activity, String from) {
        if (BaseApp.isLogin()) {
            if ("CashPostal".equals(from) || "Transaction".equals(from)) {
                if (!BaseApp.isLcLogin()
                        && !"".equals(BaseApp.userBaseInfos.lcUid)
                        && !"0".equals(BaseApp.userBaseInfos.lcUid)) {
                    // Example: withdrawable row tapped while logged in, finance account not
                    // loaded, lcUid "123": loadUserInfo(this, "CashPostal") runs, and
                    // setUserInfoValue later opens CashPostalActivity.
                    LcAccountHelper.loadUserInfo(this, from);
                } else {
                    if (BaseApp.isLcLogin()) {
                        // Without a 9F account (registerStatus not 1), so no purchase yet, a
                        // dialog is shown instead, worded for withdrawals or for transaction
                        // history.
                        if (BaseApp.lcuserBaseInfos.registerStatus == 1) {
                            Intent cashPostal = new Intent(this, activity);
                            startActivity(cashPostal);
                            overridePendingTransition(
                                    R.anim.slide_in_from_right, 0);
                        } else {
                            if ("CashPostal".equals(from)) {
                                showAlertDialog("你还未购买任何理财产品,暂无可提现金额");
                            } else {
                                showAlertDialog("你还未购买任何理财产品,暂无交易历史记录");
                            }

                        }
                    } else {
                        // Any loading dialog is cleared before the message dialog appears.
                        removeProDialog();
                        if ("CashPostal".equals(from)) {
                            showAlertDialog("你还未购买任何理财产品,暂无可提现金额");
                        } else {
                            showAlertDialog("你还未购买任何理财产品,暂无交易历史记录");
                        }
                    }
                }
            } else if ("Security".equals(from)) {
                removeProDialog();
                MobclickAgent.onEvent(context, "wd_aqbz");
                Intent details = new Intent(this, activity);
                startActivity(details);
                overridePendingTransition(R.anim.slide_in_from_right, 0);
            }
        } else {
            // The login screen is told via loginFrom that it was started from here.
            removeProDialog();
            BaseApp.loginFrom = LoginFrom.minelcfragment;
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_from_right, 0);

        }
    }

    /**
     * 新手标提示
     */
    public void showAlertDialogToXinShouBiao() {
        // Shows the new-user dialog and sets LicaiConfig.autoRefresh to true. Its window content
        // is replaced after show() with the custom layout. The cancel icon only closes it, while
        // the view button sets "lcreddot" to 1, opens MyBBinActivity and then closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        UmActionClick("wd_lcjtc");
        LicaiConfig.autoRefresh = true;
        Window window = alertDialog.getWindow();
        // 设置窗口里的内容,置入自定义Xml编辑的对话框界面,这里设置自定义对话框的界面
        window.setContentView(R.layout.lc_xinshoubiao_alert);
        ivNewsCancel = (ImageView) window.findViewById(R.id.iv_news_cancel);
        ivNewsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                alertDialog.cancel();
            }
        });
        Button btnNewsRightlook = (Button) window.findViewById(R.id.btn_news_rightlook);
        btnNewsRightlook.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);
                startActivity(MyBBinActivity.class);
                alertDialog.cancel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // authorKey works as a one-shot flag: "mine" is reset to "auther" before the reload, so
        // the refresh runs once each time the flag is set.
        if (LicaiConfig.authorKey.equals("mine")) {
            LicaiConfig.authorKey = "auther";
            /** 刷新用户信息 **/
            BaseApp.jJbUserUtil.load();
            refreshMineState();
        }
    }

    /**
     * 显示空数据状态
     */
    private void showEmptyState() {
        // Also removes the loading dialog, so this can end any load path with zeroed figures and
        // the no-reward hint.
        removeProDialog();
        tvEarnings.setText("0.00");
        tvHolding.setText("0");
        tvCapital.setText("0.00");
        tvEarned.setText("0.00");
        tvCashAmount.setText("0.00元");
        tvLicaijinHint.setText("没有新的理财金可领");
    }

    private void initPopupWindow() {
        View popWindow = getLayoutInflater().inflate(R.layout.lc_common_pop,
                null, false);
        // Height is the screen height minus the status bar, e.g. 1920 − 72 = 1848 px, so the popup
        // covers the screen below the status bar.
        popupWindow = new PopupWindow(popWindow, LayoutParams.MATCH_PARENT,
                mScreenHeight - LcAccountHelper.getStatusBarHeight(this), true);

        popupWindow.setFocusable(true);// 能获取焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景图片
        popupWindow.setOutsideTouchable(false);// 点击外部不消失
        popupWindow.setAnimationStyle(R.style.lc_pop_anim_style);// 设置动画
        tvPopClose = (TextView) popWindow.findViewById(R.id.tv_pop_close);
        flPopClose = (FrameLayout) popWindow.findViewById(R.id.fl_pop_close);
        llPopPersonalAssets = (LinearLayout) popWindow
                .findViewById(R.id.ll_pop_gerenzichan);
        llPopPersonalAssets.setVisibility(View.VISIBLE);
        // Both close views use this activity's onClick, which dismisses the popup if it is
        // showing.
        tvPopClose.setOnClickListener(this);
        flPopClose.setOnClickListener(this);
    }

    /**
     * "from" is the tag given to LcAccountHelper.loadUserInfo. "CashPostal" and "Transaction"
     * finish the navigation that started the load, with the transaction list opened at index 0
     * here, not 1 as from the investment row. Any other tag, such as "main", goes on to load
     * assets. Any exception in this body is ignored.
     */
    @Override
    public void setUserInfoValue(LcUserInfo s, String from) {
        try {
            LcAccountHelper.saveUserInfo(s);
            if (BaseApp.lcuserBaseInfos.buyingNewOrder) {
                tvLicaijinHint.setText("没有新的理财金可领");
            } else {
                tvLicaijinHint.setText(Html
                        .fromHtml("<font color='#ff6744'>18888</font>元"));
            }

            if ("CashPostal".equals(from)) {
                Intent cashPostal = new Intent(this, CashPostalActivity.class);
                startActivity(cashPostal);
                overridePendingTransition(R.anim.slide_in_from_right, 0);
            } else if ("Transaction".equals(from)) {
                Intent intent = new Intent();
                intent.putExtra("index", 0);
                intent.setClass(this, TransactionListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, 0);
            } else {
                presenter.loadSuccessStatus();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setErrorInfo(String error) {
        removeProDialog();
        showShortToast(error);
    }

    /**
     * returnCode 0 fills every figure and keeps isSuccessBuyer. Any other code shows returnMessage
     * as a toast and zeroes the screen. A null entity only removes the loading dialog.
     */
    @Override
    public void setSuccessStatus(MineMoneyEntity mineMoneyEntity) {
        removeProDialog();
        if (mineMoneyEntity != null) {
            if (mineMoneyEntity.returnCode == 0) {
                this.successBuyerFlag = mineMoneyEntity.isSuccessBuyer;
                tvEarnings.setText(mineMoneyEntity.earnings);
                tvCashAmount.setText(Html.fromHtml("<font color = '#ff6744'>"
                        + mineMoneyEntity.cashCount + "</font>元"));
                tvEarned.setText(mineMoneyEntity.haveEarninged);
                // The capital shown is principal plus earnings, e.g. "1000.00" and "12.50" give
                // "1012.50"; a non-numeric field throws NumberFormatException.
                String capital = new BigDecimal(mineMoneyEntity.capital.trim()).add(new BigDecimal(
                        mineMoneyEntity.earnings.trim())).toPlainString();
                tvCapital.setText(capital);
                tvHolding.setText(mineMoneyEntity.countOrderItemIng);
                tvExpiryHint.setText(Html.fromHtml("昨日收益<font color='#ff6744'>"
                        + mineMoneyEntity.yesterdayCapitalSum + "</font>元"));
            } else {
                showShortToast(mineMoneyEntity.returnMessage);
                showEmptyState();
            }

        }
    }

    @Override
    public void setErrorStatus(String error) {
        // A failed asset load zeroes the screen without a message, unlike setErrorInfo, which
        // shows the error as a toast.
        removeProDialog();
        showEmptyState();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine_lc;
    }
}
