package com.dalvario.dgq.jjbHome.view;

import com.dalvario.app.entity.CheckAppRev;
import com.dalvario.app.entity.TriggerNotice;
import com.dalvario.dgq.jjbHome.model.DgdLabel;
import com.dalvario.model.MoneyCenter;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.model.PopupCommon;

/**
 * 记加班首页：JjbHomePresenter 回调的界面方法
 */
public interface JjbHomeView {
    /** 检查更新的结果 */
    void checkAppUpdate(CheckAppRev rev);

    /** 没有更新(或检查失败)，接着显示评分、备份等提示 */
    void showPromptDialogs();

    /** 首页弹窗 */
    void showPopup(PopupCommon popup);

    /** 没有首页弹窗，显示红包、砸蛋等首页对话框 */
    void showHomeDialogs();

    /** 加班红包 */
    void showOtPopup(OtpopupIinfo otInfo);

    /** 赚钱中心入口，null 时不变 */
    void applyMoneyCenter(MoneyCenter center);

    /** 打工贷标签 */
    void applyDgdLabel(DgdLabel dgdLabel);

    /** 有待还款的订单，提示去打工贷 */
    void showDgdEntranceDialog();

    /** 今天已看过标签：直接显示标签文字 */
    void showFoundJobLabel();

    /** 新的一天：显示动图图标 */
    void showXhmIcon();

    /** 引导去系统设置打开通知 */
    void showNotificationDialog();

    /** 日历提示之后的首页流程 */
    void showCalendarTips();

    /** 年度账单 */
    void showYearBill(TriggerNotice.YearBillData data);

    /** 年度账单红点 */
    void showYearDot();
}
