package com.dalvario.modules.dagongloan.repayment.view;

import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;

import java.util.List;

/**
 * Callbacks a repayment presenter uses to drive loading state, errors, messages and the repayment
 * and renewal lists.
 */
public interface RepaymentView {

    /**
     * 显示当前加载中的进度条
     */
    void showLoading();

    /**
     * 加载结束后隐藏当前加载的进度条
     */
    void hideLoading();

    /**
     * 显示错误提示信息
     * @param code
     */
    void showErrorCode(int code);


    /**
     * 显示还款列表信息
     * @param repayModels
     */
    void showRepayList(List<RepayModel> repayModels);


    /**
     * 展示续期列表信息
     *
     * @param repayModels
     */
    void showRenewalList(List<RepayModel> repayModels);

    /**
     * 提示信息
     * @param msg
     */
    void showMessage(String msg);

}
