package com.dalvario.modules.dagongloan.loanEntrance;

import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.modules.dagongloan.model.PopupParams;

/**
 * 打工贷入口(旧版)各步结果的回调
 */
public interface LoanEntranceView {

    /** 开放订单已取到并缓存: 0 有订单, 4 没有订单, 其余为错误码 */
    void onOrderStatusLoaded(int error);

    /**
     * message may be null when it comes from an exception that has no message.
     */
    void onError(String message);

    /** 需要先填写资料 */
    void onUserInfoRequired();

    /** 版本过低, 需要下载更新 */
    void onUpdateRequired(DownLoadModel downModel);

    /** 有待还款的订单 */
    void onRepaymentRequired();

    /**
     * Sent when the entrance can't continue: a failed login step, unreadable entrance data, or
     * proceeding before the data is loaded.
     */
    void onFinishRequired();

    /** 可以借款, 带入口弹窗参数(可为 null) */
    void onLoanAvailable(PopupParams params);

    /** 用户被拒 */
    void onLoanRefused(DgdRefuse refuse);
}
