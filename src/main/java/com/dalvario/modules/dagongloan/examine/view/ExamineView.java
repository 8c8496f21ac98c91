/*
 * Receives review-detail updates for the screen: order status and order data, the upload outcome
 * (an empty address means failure), review and urge information, refusal details, text messages
 * and notices, retry and failure signals, loading dismissal and a switch to repayment. It holds no
 * state, and whatever drives it decides when and in what order each method is called.
 */
package com.dalvario.modules.dagongloan.examine.view;

import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.finance.dagongloan.examine.model.Urge;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;

/**
 * 审核详情显示界面
 */
public interface ExamineView {

    /** 当前处于第几阶段(订单状态) */
    void onStatusChanged(int status);

    /** 显示工单信息 */
    void onOrderChanged(OrderNumber orderNumber);

    /** 显示纯文本信息 */
    void showMessage(String msg);

    /** 工作证明照片上传结果(上传后的地址, 空表示失败) */
    void onUploadResult(String result);

    /** 显示与审核相关的信息 */
    void onPartLoaded(PrderPart partInfo);

    void onRetry();

    /** 催审核显示内容 */
    void onUrgeResult(Urge urge);

    void onRequestFailed();

    void onZhimaResult(ZhimaParams params);

    void onReviewPending();

    void dismissLoading();

    void goToRepayment();

    /** 显示拒绝信息 */
    void onRefused(DgdRefuse refuse);

    void onNotice(String msg);
}
