/*
 * Loads paged transaction and investment lists over HTTP or from a list cache and pushes the
 * results into one of two view interfaces. Each constructor fills only one view field and leaves
 * the other null. loadTransactions and loadMineMoney report to the MineMoneyView, while
 * loadCachedTransactions and loadMoreMineMoney report to the TransactionListView. The network
 * loaders ask the AutoListView for the page ID matching the listener type, build the URL from it,
 * and merge the response into the view's current list before showing it. On failure they end the
 * AutoListView load with false and show the message.
 */
package com.dalvario.modules.licai.Transaction.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.ListCallback;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;
import com.dalvario.modules.licai.Transaction.view.MineMoneyView;
import com.dalvario.modules.licai.Transaction.view.TransactionListView;

import java.util.List;

public class TransactionListPresenter extends BaseBiz2<TransactionEntity> {
    /**
     * Set only by the MineMoneyView constructor; it is null on an instance built with a
     * TransactionListView.
     */
    MineMoneyView mineMoneyView;
    /**
     * Set only by the TransactionListView constructor; it is null otherwise.
     */
    TransactionListView listView;

    public TransactionListPresenter(TransactionListView listView) {
        this.listView = listView;
    }

    public TransactionListPresenter(MineMoneyView mineView) {
        this.mineMoneyView = mineView;
    }

    /**
     * 加载数据
     */
    public void loadTransactions(final AutoListView autoListView, final ListenerType type) {

        // onFinish and onSuccess run the same merge, show and hide sequence, so the list is
        // updated whichever of the two the client calls.
        HttpRequest.request(LcUrls.amountLog(autoListView.pageID.getPageID(type)), new ExtendedResponseCallback() {
            @Override
            public void onFinish(int code, String msg, Object item) {
                // LcAccountHelper.loadListData receives the view's current list along with the
                // AutoListView and listener type, and its return value is what gets shown.
                List<TransactionEntity> transactions = LcAccountHelper.loadListData(item, TransactionEntity.class, mineMoneyView.getTransactionList(), autoListView, type);
                mineMoneyView.showTransactions(transactions);
                mineMoneyView.hideProgress();
            }

            @Override
            public void onSuccess(int code, String msg, Object item) {
                List<TransactionEntity> transactions = LcAccountHelper.loadListData(item, TransactionEntity.class, mineMoneyView.getTransactionList(), autoListView, type);
                mineMoneyView.showTransactions(transactions);
                mineMoneyView.hideProgress();
            }

            @Override
            public void onProgress(int code, String msg, Object item) {

            }

            @Override
            public void onFailure(int code, String msg, Object item) {
                // Unlike the investment loaders, this failure path hides progress and sets no end
                // mark.
                autoListView.finishLoad(false);
                mineMoneyView.hideProgress();
                mineMoneyView.showError(msg);
            }
        });
    }


    /**
     * 读取本地交易记录缓存
     */
    public void loadCachedTransactions(ALVActionType action) {
        // Reads cached pages for the URL built from the view's list type, handing the action and
        // the view's current list to BaseBiz2.RequestListCache.
        RequestListCache(LcUrls.amountLog(listView.getListType()), action, listView.getTransactionList(), new ListCallback() {
            @Override
            public void onSuccess(List items) {
                listView.showTransactions(items);
                listView.hideProgress();
                listView.notifyListLoaded();

            }

            @Override
            public void onSuccessPage(List items, int pageMax) {
                // Both paged callbacks mark the page state as loaded with pageMax before showing
                // items; onSuccessPage differs from onPage only in not calling notifyListLoaded.
                listView.setPageState(true, pageMax);
                listView.showTransactions(items);
                listView.hideProgress();
            }

            @Override
            public void onPage(int count, List items, int pageMax) {
                listView.setPageState(true, pageMax);
                listView.showTransactions(items);
                listView.hideProgress();
                listView.notifyListLoaded();

            }

            @Override
            public void onError(int type, String message) {
                // Errors reset the page state with a page maximum of 1 before the message is
                // shown.
                listView.setPageState(false, 1);
                listView.showError(message);

            }
        });
    }

    /**
     * 理财金列表数据加载
     */
    public void loadMineMoney(final AutoListView autoListView, final ListenerType type) {

        HttpRequest.request(LcUrls.investmentList(autoListView.pageID.getPageID(type)), new ExtendedResponseCallback() {
            @Override
            public void onFinish(int code, String msg, Object item) {
                // onFinish parses with JsonUtil2.parseListById against the current list, keyed on
                // "id", without the AutoListView or listener type. onSuccess instead uses
                // LcAccountHelper.loadListData, as the other loaders do.
                List<MineMoneyEntity> mineMoneys = JsonUtil2.parseListById(item, MineMoneyEntity.class, mineMoneyView.getMineMoneyList(), "id");
                mineMoneyView.showMineMoney(mineMoneys);
                mineMoneyView.finishMineMoneyLoad();

            }

            @Override
            public void onSuccess(int code, String msg, Object item) {
                List<MineMoneyEntity> mineMoneys = LcAccountHelper.loadListData(item, MineMoneyEntity.class, mineMoneyView.getMineMoneyList(), autoListView, type);
                mineMoneyView.showMineMoney(mineMoneys);
                mineMoneyView.finishMineMoneyLoad();
            }

            @Override
            public void onProgress(int code, String msg, Object item) {

            }

            @Override
            public void onFailure(int code, String msg, Object item) {
                autoListView.finishLoad(false);
                autoListView.setEndMark(1);
                mineMoneyView.showLoadError(msg);
            }
        });

    }

    /**
     * 理财金列表数据加载
     */
    public void loadMoreMineMoney(final AutoListView autoListView, final ListenerType type) {
        // Uses listView, not mineMoneyView, so this must be called on an instance built with a
        // TransactionListView.
        HttpRequest.request(LcUrls.buyOrderList(autoListView.pageID.getPageID(type)), new ExtendedResponseCallback() {
            // The URL comes from buyOrderList here, and results go to the TransactionListView's
            // investment list, so both callbacks end with notifyMineMoneyLoaded rather than
            // finishMineMoneyLoad.
            @Override
            public void onFinish(int code, String msg, Object item) {
                List<MineMoneyEntity> mineMoneys = LcAccountHelper.loadListData(item, MineMoneyEntity.class, listView.getMineMoneyList(), autoListView, type);
                listView.showMineMoney(mineMoneys);
                listView.notifyMineMoneyLoaded();
            }

            @Override
            public void onSuccess(int code, String msg, Object item) {
                List<MineMoneyEntity> mineMoneys = LcAccountHelper.loadListData(item, MineMoneyEntity.class, listView.getMineMoneyList(), autoListView, type);
                listView.showMineMoney(mineMoneys);
                listView.notifyMineMoneyLoaded();
            }

            @Override
            public void onProgress(int code, String msg, Object item) {

            }

            @Override
            public void onFailure(int code, String msg, Object item) {
                autoListView.finishLoad(false);
                autoListView.setEndMark(1);
                listView.showLoadError(msg);
            }
        });
    }

}
