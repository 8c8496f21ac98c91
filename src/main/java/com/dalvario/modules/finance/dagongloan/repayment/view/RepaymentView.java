/*
 * Callbacks that a repayment or card-binding screen implements to receive the results of repayment
 * requests: messages, direct repayment, card lists, order status codes and a notice to bind a card
 * again.
 */
package com.dalvario.modules.finance.dagongloan.repayment.view;

import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;

import java.util.List;

/**
 * 还款页(还款、打卡页)对还款请求结果的回调
 */
public interface RepaymentView
{
    void showMessage(String msg);

    /**
     * 无需绑卡, 直接还款
     */
    void onRepayNow();

    /**
     * 展示可用于还款的已绑银行卡(选择还款方式)
     */
    void showRepayMethods(List<RepayModel> bankList);

    /**
     * 重新取订单的结果: 0 成功, 其余为错误码
     */
    void onOrderStatus(int code);

    /**
     * 展示用户的银行卡
     */
    void showBankCards(List<RepayModel> bankCards);

    /**
     * 还款渠道变了, 提示重新绑卡
     */
    void showBankUpdateNotice();
}
