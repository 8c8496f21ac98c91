package com.dalvario.modules.dagongloan.examine.view;

import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.modules.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.dagongloan.examine.model.Urge;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.zhima.model.ZhimmParams;

/**
 * 审核详情显示界面
 */
public interface ExamineView {
    
    void showProgress();
    
    void showError(String promst);
    
    void hideProgress();
    
    void showToast(String promst);
    
    void onComplete();
    
    void showZhimaParams(ZhimmParams params);
    
    /** 显示与审核相关的信息 */
    void showPartInfo(PrderPart partInfo);
    
    /** 显示拒绝信息 */
    void showRefuse(DgdRefuse refuse);
    
    /** 显示纯文本信息 */
    void showMessage(String msg);
    
    /** 显示工单信息 */
    void showOrderNumber(OrderNumber orderNumber);
    
    /** 催审核显示内容 */
    void showUrge(Urge data);
    
    /** 当前处于第几阶段 */
    void showStatus(int part);
    
    void dismiss();
    
    void onRefresh();
}
