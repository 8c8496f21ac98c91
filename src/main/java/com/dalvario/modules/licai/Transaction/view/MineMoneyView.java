/*
 * Declares the callbacks a screen implements to receive transaction and investment lists from
 * TransactionListPresenter's loadTransactions and loadMineMoney. It also hands back the screen's
 * current lists so new pages can be merged into them.
 */
package com.dalvario.modules.licai.Transaction.view;

import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;

import java.util.List;

public interface MineMoneyView {
    /**
     * 获取UI上的list交易列表
     */
    List<TransactionEntity> getTransactionList();


    /**
     * 显示交易数据
     */
    void showTransactions(List<TransactionEntity> transactions);




    /**
     * 进度完成
     */
    void hideProgress();

    /**
     * 显示错误提示
     */
    void showError(String msg);


    void showLoadError(String errMsg);

    void showMineMoney(List<MineMoneyEntity> mineMoneyList);

    void finishMineMoneyLoad();

    List<MineMoneyEntity> getMineMoneyList();

}
