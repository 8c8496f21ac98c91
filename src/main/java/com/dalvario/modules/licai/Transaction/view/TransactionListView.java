/*
 * Declares what a screen implements to receive cached transaction lists and extra investment pages
 * from TransactionListPresenter. This includes page state, load notifications and the list type
 * used to build the cache URL.
 */
package com.dalvario.modules.licai.Transaction.view;

import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;

import java.util.List;

public interface TransactionListView {
    /**
     * 获取UI上的list交易列表
     */
    List<TransactionEntity> getTransactionList();

    List<MineMoneyEntity> getMineMoneyList();


    /**
     * 显示交易数据
     */
    void showTransactions(List<TransactionEntity> transactions);

    void setPageState(boolean ok, int pageMax);

    /**
     * 进度完成
     */
    void hideProgress();

    /**
     * 显示错误提示
     */
    void showError(String msg);


    void showLoadError(String errMsg);

    void showMineMoney(List<MineMoneyEntity> mineMoneys);

    int getListType();

    void notifyListLoaded();

    void notifyMineMoneyLoaded();
}
