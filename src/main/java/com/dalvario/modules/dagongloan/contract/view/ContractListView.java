package com.dalvario.modules.dagongloan.contract.view;

import java.util.List;

/**
 * 我的合同(订单)列表页: 分页页码和列表结果的回调
 */
public interface ContractListView {

    int getPage();

    void addPage();

    /**
     * This is a raw List, so the element type is not checked at compile time.
     */
    void setDatas(List datas);

    void notifyData();

    void setEndmark(int endmark);

    void completeRefresh(boolean isRefresh);

    void showToast(String msg);
}
